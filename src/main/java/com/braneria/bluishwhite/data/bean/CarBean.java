/*
 * Holds one car brand's icon and name as private strings behind plain getters and setters, and
 * CarBeanInfo groups these in a list.
 */
package com.braneria.bluishwhite.data.bean;

public class CarBean {
	private String brandIcon;
	private String brandName;

	public String getBrandIcon() {
		return brandIcon;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandIcon(String brandIcon) {
		this.brandIcon = brandIcon;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}
