/*
 * Carries a subscription's filter choices as one string list per category plus an int flag,
 * through plain getters and setters with no logic of their own.
 */
package com.solraDor.module.hall.entity;

import java.util.List;

public class SubscriptionListEntity {
	
	/**
	 * The lists start with no value, so each getter returns null until its setter runs. Getters
	 * hand back the stored list itself, so changes made through it show up here.
	 */
	List<String> 	brand;
	int 		hasSubScribe;
	List<String> 	level;
	List<String> 	plate;
	List<String> 	price;
	List<String> 	region;
	List<String> 	year;
	
	public List<String> getBrand() {
		return brand;
	}
	public int getHasSubScribe() {
		return hasSubScribe;
	}
	public List<String> getLevel() {
		return level;
	}
	public List<String> getPlate() {
		return plate;
	}
	public List<String> getPrice() {
		return price;
	}
	public List<String> getRegion() {
		return region;
	}
	public List<String> getYear() {
		return year;
	}
	public void setBrand(List<String> brand) {
		this.brand = brand;
	}
	public void setHasSubScribe(int hasSubScribe) {
		this.hasSubScribe = hasSubScribe;
	}
	public void setLevel(List<String> level) {
		this.level = level;
	}
	public void setPlate(List<String> plate) {
		this.plate = plate;
	}
	public void setPrice(List<String> price) {
		this.price = price;
	}
	public void setRegion(List<String> region) {
		this.region = region;
	}
	public void setYear(List<String> year) {
		this.year = year;
	}
}
