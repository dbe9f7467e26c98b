package com.rensatec.jee.arq.spring.core.servicing.annotations.processors;

import com.rensatec.jee.arq.spring.core.servicing.annotations.Contract;
import com.rensatec.jee.arq.spring.core.servicing.annotations.GenerateIdContracts;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.FileObject;
import javax.tools.StandardLocation;

import org.apache.commons.lang.StringUtils;

@SupportedAnnotationTypes({ "com.rensatec.jee.arq.spring.core.servicing.annotations.GenerateIdContracts" })
@SupportedSourceVersion(SourceVersion.RELEASE_6)
public class ContractAnnotationProcessor extends AbstractProcessor{
	// Tipos que se estan recorriendo en la rama actual, para no entrar en ciclos
	private final Set<Element> enRecorrido = new HashSet<Element>();
	@Override
	public boolean process(Set<? extends TypeElement> annotations,RoundEnvironment roundEnv) {
		// The last round brings no new elements, so work happens in earlier rounds; returning true
		// in both branches claims the annotation.
		if(!roundEnv.processingOver()){
			for(Element e:roundEnv.getElementsAnnotatedWith(GenerateIdContracts.class)){
					/**
					 * Cada campo etiquetado con @Contract se registra en un map
					 * con su nombre y la llamada a su getter
					 */
					HashMap<String,String> values = new HashMap<String, String>();
					// Every field is walked, tagged or not, so @Contract fields nested inside a
					// member's type are still found.
					for(Element subElement:e.getEnclosedElements()){
						if(subElement.getKind() == ElementKind.FIELD){
							 Contract contract = subElement.getAnnotation(Contract.class);
							 if(contract!=null){
								 StringBuffer nombregetter = new StringBuffer();
								 nombregetter.append("get").append(StringUtils.capitalize(subElement.getSimpleName().toString())).append("()");
								 // The key keeps its quotes because it is pasted verbatim as a
								 // string literal into the aspect; the value, e.g. getIdCta(), is
								 // pasted as an expression.
								 values.put(new StringBuilder("\"").append(subElement.getSimpleName().toString()).append("\"").toString(), nombregetter.toString());
							 }
							 //veriicamos la clase
							 processSubElement(processingEnv.getElementUtils().getTypeElement(subElement.asType().toString()),subElement.getSimpleName().toString(),values);
						}
					}
					// Runs even with no tagged field, giving a getIdContracts() that returns an
					// empty map.
					generateFile(e, values);
			}
		
			return true;
		}
		return true;
	}

	/**
	 * Recorre recursivamente los campos del tipo indicado y registra los etiquetados con @Contract,
	 * con la cadena de getters desde la clase ra&iacute;z
	 * @param subElement
	 * @param parent
	 * @param values 
	 */
	private void processSubElement(Element subElement, String parent, HashMap<String, String> values) {
		// getTypeElement gives null for primitive names such as long, which ends the descent
		// there.
		// JDK types (java.*) are not walked either.
		if(subElement==null || subElement.toString().startsWith("java."))return;
		if(!enRecorrido.add(subElement))return;
		//va a recorrer todo los elementos enclosed
		for(Element e: subElement.getEnclosedElements()){
			if(e.getKind()==ElementKind.FIELD && !e.getModifiers().contains(Modifier.STATIC)){
				 /**
				  * Si el campo esta etiquetado se registra; en todo caso se revisan sus campos hijos
				  */
				 Contract contract = e.getAnnotation(Contract.class);
				 if(contract!=null){
					 // For parent "direccionBean.datos" and field calle: key
					 // "direccionBean.datos.calle", value
					 // getDireccionBean().getDatos().getCalle(), yielding null when an intermediate bean is null.
					 String[] tokens = parent.split("\\.");
					 StringBuffer nombregetter = new StringBuffer();
					 StringBuffer condicion = new StringBuffer();
					 for(String token:tokens){
						 nombregetter.append("get").append(StringUtils.capitalize(token)).append("()");
						 if(condicion.length()>0) condicion.append(" || ");
						 condicion.append(nombregetter).append(" == null");
						 nombregetter.append(".");
					 }
					 //agregamos el getter del campo
					 nombregetter.append("get").append(StringUtils.capitalize(e.getSimpleName().toString())).append("()");
					 values.put(new StringBuilder("\"").append(parent).append(".").append(e.getSimpleName()).append("\"").toString(), new StringBuilder("(").append(condicion).append(" ? null : ").append(nombregetter).append(")").toString());
				 }
				 //envio los datos e la siguiente entidad
				 processSubElement(processingEnv.getElementUtils().getTypeElement(e.asType().toString()),new StringBuilder(parent).append(".").append(e.getSimpleName().toString()).toString(),values);
			}
		}
		enRecorrido.remove(subElement);
	}

	//metodo encargado de generar el archivo de salida .aj (aspecto de AspectJ)
	private void generateFile(Element e, HashMap<String,String> values) {
		// For a top-level class this is its package, so the aspect sits beside it and names it by
		// simple name.
		String paquete = e.getEnclosingElement().toString();
		try {
			//Archivo .aj de salida
			FileObject o =processingEnv.getFiler().createResource(StandardLocation.SOURCE_OUTPUT, paquete,new StringBuilder(e.getSimpleName()).append("_GenerateIdContracts.aj").toString());
			//Writers
			Writer w =o.openWriter();
			// Entries are written in HashMap order, not field order.
			w.write(new StringBuilder("package ").append(paquete).append(";\n\n").toString());
			w.write(new StringBuilder("privileged aspect ").append(e.getSimpleName()).append("_GenerateIdContracts { \n \n").toString());
			w.write(new StringBuilder("       declare parents: ").append(e.getSimpleName()).append(" implements com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces.IContract;\n\n").toString());
			w.write(new StringBuilder(" public java.util.Map<String, String> ").append(e.getSimpleName()).append(".getIdContracts(){\n").toString());
			w.write("\tjava.util.Map<String,String> idContracts = new java.util.HashMap<String, String>();\n");
			Iterator<Map.Entry<String, String>> iteradorValores = values.entrySet().iterator();
			while(iteradorValores.hasNext()){
				Map.Entry<String,String> entry = iteradorValores.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				w.write(new StringBuilder("\t\tidContracts.put(").append(key).append(",java.util.Objects.toString(").append(value).append(", null));\n").toString());
			}
			w.write("\treturn idContracts;\n");
			w.write("\t}\n");
			w.write("}\n");
			w.flush();
			w.close();
			
		} catch (IOException e1) {
			// An ERROR diagnostic fails the compilation instead of leaving the class without its
			// aspect.
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, new StringBuilder("Error processing GenerateIdContracts annotation").append(e1.getMessage()).toString());
		}
		
	}
}
