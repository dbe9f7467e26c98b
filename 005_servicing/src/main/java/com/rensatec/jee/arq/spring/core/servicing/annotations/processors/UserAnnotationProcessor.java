package com.rensatec.jee.arq.spring.core.servicing.annotations.processors;

import com.rensatec.jee.arq.spring.core.servicing.annotations.GenerateIdUsers;
import com.rensatec.jee.arq.spring.core.servicing.annotations.User;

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

@SupportedAnnotationTypes({ "com.rensatec.jee.arq.spring.core.servicing.annotations.GenerateIdUsers" })
@SupportedSourceVersion(SourceVersion.RELEASE_6)
public class UserAnnotationProcessor extends AbstractProcessor{
	// Types on the current path of the recursive walk, so cyclic references are not walked again.
	private final Set<Element> visiting = new HashSet<Element>();

	@Override
	public boolean process(Set<? extends TypeElement> annotations,RoundEnvironment roundEnv) {
		// No new elements arrive in the last round; true is returned either way, so the annotation
		// is claimed.
		if(!roundEnv.processingOver()){
			for(Element e:roundEnv.getElementsAnnotatedWith(GenerateIdUsers.class)){
					/**
					 * Cada campo etiquetado con @User se registra en un map
					 * con su nombre y la llamada a su getter
					 */
					HashMap<String,String> values = new HashMap<String, String>();
					// All fields are visited, tagged or not, because a @User field may sit deeper
					// in a member's type.
					for(Element subElement:e.getEnclosedElements()){
						if(subElement.getKind() == ElementKind.FIELD){
							 User user = subElement.getAnnotation(User.class);
							 if(user!=null){
								 StringBuffer nombregetter = new StringBuffer();
								 nombregetter.append("get").append(StringUtils.capitalize(subElement.getSimpleName().toString())).append("()");
								 // Quotes stay on the key since it is copied as a string literal
								 // into the aspect; the value, such as
								 // getNroDocumentoBeneficiario(), is copied as code.
								 values.put(new StringBuilder("\"").append(subElement.getSimpleName().toString()).append("\"").toString(), nombregetter.toString());
							 }
							 //veriicamos la clase
							 processSubElement(processingEnv.getElementUtils().getTypeElement(subElement.asType().toString()),subElement.getSimpleName().toString(),values);
						}
					}
					// Also runs when nothing is tagged, so getIdUsers() then returns an empty map.
					generateFile(e, values);
			}
		
			return true;
		}
		return true;
	}

	/**
	 * Recorre recursivamente los campos del tipo indicado y registra los etiquetados con @User,
	 * con la cadena de getters desde la clase ra&iacute;z
	 * @param subElement
	 * @param parent
	 * @param values 
	 */
	private void processSubElement(Element subElement, String parent, HashMap<String, String> values) {
		// Primitive field types such as long have no type element, so the recursion stops here.
		// JDK types (java.*) are not walked either.
		if(subElement==null || subElement.toString().startsWith("java."))return;
		if(!visiting.add(subElement))return;
		//va a recorrer todo los elementos enclosed
		for(Element e: subElement.getEnclosedElements()){
			if(e.getKind()==ElementKind.FIELD && !e.getModifiers().contains(Modifier.STATIC)){
				 /**
				  * Si el campo esta etiquetado se registra; en todo caso se revisan sus campos hijos
				  */
				 User user = e.getAnnotation(User.class);
				 if(user!=null){
					 // Parent "direccionBean" and field calle give key "direccionBean.calle" and
					 // value getDireccionBean().getCalle().
					 String[] tokens = parent.split("\\.");
					 StringBuffer nombregetter = new StringBuffer();
					 StringBuffer condicion = new StringBuffer();
					 for(String token:tokens){
						 nombregetter.append("get").append(StringUtils.capitalize(token)).append("()");
						 if(condicion.length()>0) condicion.append(" || ");
						 condicion.append(nombregetter).append("==null");
						 nombregetter.append(".");
					 }
					 //agregamos el getter del campo
					 nombregetter.append("get").append(StringUtils.capitalize(e.getSimpleName().toString())).append("()");
					 values.put(new StringBuilder("\"").append(parent).append(".").append(e.getSimpleName()).append("\"").toString(), new StringBuilder("((").append(condicion).append(") ? null : ").append(nombregetter).append(")").toString());
				 }
				 //envio los datos e la siguiente entidad
				 processSubElement(processingEnv.getElementUtils().getTypeElement(e.asType().toString()),new StringBuilder(parent).append(".").append(e.getSimpleName().toString()).toString(),values);
			}
		}
		visiting.remove(subElement);
	}

	//metodo encargado de generar el archivo de salida .aj (aspecto de AspectJ)
	private void generateFile(Element e, HashMap<String,String> values) {
		// For a top-level class this is its package, letting the aspect refer to the class by
		// simple name.
		String paquete = e.getEnclosingElement().toString();
		try {
			//Archivo .aj de salida
			FileObject o =processingEnv.getFiler().createResource(StandardLocation.SOURCE_OUTPUT, paquete, new StringBuilder(e.getSimpleName()).append("_GenerateIdUsers.aj").toString());
			//Writers
			Writer w =o.openWriter();
			// put calls follow HashMap iteration order, not the order fields are declared.
			w.write(new StringBuilder("package ").append(paquete).append(";\n\n").toString());
			w.write(new StringBuilder("privileged aspect ").append(e.getSimpleName()).append("_GenerateIdUsers { \n \n").toString());
			w.write(new StringBuilder("       declare parents: ").append(e.getSimpleName()).append(" implements com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces.IUser;\n\n").toString());
			w.write(new StringBuilder(" public java.util.Map<String, String> ").append(e.getSimpleName()).append(".getIdUsers(){\n").toString());
			w.write("\tjava.util.Map<String,String> idUsers = new java.util.HashMap<String, String>();\n");
			Iterator<Map.Entry<String, String>> iteradorValores = values.entrySet().iterator();
			while(iteradorValores.hasNext()){
				Map.Entry<String,String> entry = iteradorValores.next();
				String key = entry.getKey();
				Object value = entry.getValue();
				w.write(new StringBuilder("\t\tidUsers.put(").append(key).append(",java.util.Objects.toString(").append(value).append(", null));\n").toString());
			}
			w.write("\treturn idUsers;\n");
			w.write("\t}\n");
			w.write("}\n");
			w.flush();
			w.close();
			
		} catch (IOException e1) {
			// Reporting at ERROR level makes the compilation fail rather than skip the aspect.
			processingEnv.getMessager().printMessage(Diagnostic.Kind.ERROR, new StringBuilder("Error processing GenerateIdUsers annotation").append(e1.getMessage()).toString());
		}
		
	}
}
