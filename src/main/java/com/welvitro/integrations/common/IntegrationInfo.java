/*
 * Immutable value object for one entry of the integrations catalogue. The constructor sets every
 * field once, and the getters only read them.
 */
package com.welvitro.integrations.common;

public class IntegrationInfo {

	/**
	 * IntegrationsManager uses this flag to split the catalogue into built-in and third-party
	 * lists.
	 */
	private boolean builtIn;
	private String name;
	private String description;
	private String detailsLink;
	private String documentationLink;
	private String version;
	private String category;
	/**
	 * IntegrationsManager sets this to false when the source JSON has no "featured" key.
	 */
	private boolean featured;

	public IntegrationInfo(String name, String description, boolean builtIn, String detailsLink, String documentationLink, String version, String category, boolean featured) {
		this.name = name;
		this.description = description;
		this.builtIn = builtIn;
		this.detailsLink = detailsLink;
		this.documentationLink = documentationLink;
		this.version = version;
		this.category = category;
		this.featured = featured;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getDetailsLink() {
		return detailsLink;
	}

	public String getDocumentationLink() {
		return documentationLink;
	}

	public boolean isBuiltIn() {
		return builtIn;
	}

	public String getVersion() {
		return version;
	}

	public String getCategory() {
		return category;
	}

	public boolean isFeatured() {
		return featured;
	}
}
