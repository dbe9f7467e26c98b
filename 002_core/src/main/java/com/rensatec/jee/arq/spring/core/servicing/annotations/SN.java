package com.rensatec.jee.arq.spring.core.servicing.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotación para la conexión a un servicio de aplicacion <i>Servicing</i>.
 * <p>Ejemplo:</p>
 * 
 * <b>Servicing Service</b>
 * <pre><code>
 * @Service("myService")
 * public class MyService {
 * 
 * 		@Login(registryID="myRegistryID", logicalID="myLogicalID")
 * 		public void login() {
 * 			// Do something with your login flow
 * 			
 * 			SecurityContextHolder.setSecurityContext(securityContext);
 * 		}
 * 		
 * 		@Logoff(registryID="myRegistryID", logicalID="myLogicalID")
 * 		public void logoff() {
 * 			// Cleanup your custom objects for this service
 * 			SecurityContextHolder.clearSecurityContext();
 * 		}
 *      
 *      @SMC(registryID="myRegistryID", logicalID="myLogicalID")
 *      public void myServiceMethod() {
 *      
 *      	// do something
*       	...
 *      }
 *      
 *      private void internalMethod() {
 *        ...
 *      }
 *      
 * }
 * </code></pre> 
 * <b>Servicing Bean</b>
 * <pre><code>
 * @SN(registryID="myRegistryID", logicalID="myLogicalID")
 *  public class MyBean {
 *  
 *  	@SMC(registryID="myRegistryID", logicalID="myLogicalID")
 *  	public void myServiceMethod() { . . .
 *  }
 * 
 * </code></pre> 
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SN {
	String	registryID();
	String 	logicalID();
}
