/*
 * Mutable bean holding a name, two boolean flags (presential and confidential) and three String
 * attributes: calling channel, access medium and product service. It is created through the
 * implicit no-argument constructor, so the Strings start null and both flags start false until
 * their setters run. ImcContext holds one through its aap property, and ImcInvocationContext
 * exposes one through getAap. toString renders all six fields.
 */
package com.rensatec.jee.arq.spring.core.servicing.context;

public class Aap {

	private String name;
	/**
	 * Primitive flags: an unset value reads as false, never null, unlike the String fields.
	 */
	private boolean presential;
	private boolean confidential;
	private String callingChannel;
	private String accessMedium;
	private String productService;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isPresential() {
		return this.presential;
	}

	public void setPresential(boolean presential) {
		this.presential = presential;
	}

	public boolean isConfidential() {
		return this.confidential;
	}

	public void setConfidential(boolean confidential) {
		this.confidential = confidential;
	}

	public String getCallingChannel() {
		return this.callingChannel;
	}

	public void setCallingChannel(String callingChannel) {
		this.callingChannel = callingChannel;
	}

	public String getAccessMedium() {
		return this.accessMedium;
	}

	public void setAccessMedium(String accessMedium) {
		this.accessMedium = accessMedium;
	}

	public String getProductService() {
		return this.productService;
	}

	public void setProductService(String productService) {
		this.productService = productService;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Aap [name=");
		builder.append(name);
		builder.append(", presential=");
		builder.append(presential);
		builder.append(", confidential=");
		builder.append(confidential);
		builder.append(", callingChannel=");
		builder.append(callingChannel);
		builder.append(", accessMedium=");
		builder.append(accessMedium);
		builder.append(", productService=");
		builder.append(productService);
		builder.append("]");
		return builder.toString();
	}
}
