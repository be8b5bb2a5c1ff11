package com.rensavan.nearby.model;

/**
 * One row of the Settings table: a setting's name and its value as text.
 */
public class Settings {
	private String name;
	/**
	 * Callers compare this with text such as "km" or "satellite".
	 */
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
