/*
 * Brand tree held in public fields: a word index over Brand entries, each with its own Model list.
 * Both nested classes are static.
 */
package com.braneria.bluishwhite.data.bean;

import java.util.ArrayList;

public class CarBrand {
	public String wordIndex;
	public ArrayList<Brand> brand;

	public static class Model {
		public String carBrand;
	}

	public static class Brand {
		public String brandImg, carBrand, wordIndex, always;
		public ArrayList<Model> model;
	}
}
