/*
 * Holds one blood-pressure reading, plus optional height and weight, as a plain mutable object.
 * Every measurement is kept as a String, so no parsing, unit conversion or range checking happens
 * here. Each constructor fills a different subset of fields, and getters and setters expose each
 * field one by one.
 */
package com.BeldeNex.GlucoseTestLoggerDiary;

public class BloodPressure {
	/**
	 * Id keeps its int default of 0 unless it is set by the five-argument constructor or by SetId.
	 */
	int Id;
	String Heartrate;
	String systolic;
	String diastolic;
	String DateTime;
	/**
	 * Height, Weight and their units are filled only by the eight-argument constructor or by the
	 * setters; otherwise they stay null.
	 */
	String Height;
	String HeightUnit;
	String Weight;
	String WeightUnit;
	
	/**
	 * Leaves every String field null and Id at 0, so the caller fills the object through the
	 * setters.
	 */
	public BloodPressure(){		
	}
	public BloodPressure(int id,String heartrate,String systolic,String diastolic, String DateTime){
		
		this.Id=id;
		this.Heartrate=heartrate;
		this.systolic=systolic;
		this.diastolic=diastolic;
		this.DateTime=DateTime;		
		
	}
	
public BloodPressure(String heartrate,String systolic,String diastolic, String DateTime){
		
		
		this.Heartrate=heartrate;
		this.systolic=systolic;
		this.diastolic=diastolic;
		this.DateTime=DateTime;		
		
	}
public BloodPressure(String heartrate,String systolic,String diastolic, String DateTime,String Height, String HeightUnit, String Weight, String WeightUnit){
	
	this.Heartrate=heartrate;
	this.systolic=systolic;
	this.diastolic=diastolic;
	this.DateTime=DateTime;
	this.Height=Height;
	this.HeightUnit=HeightUnit;
	this.Weight=Weight;
	this.WeightUnit=WeightUnit;
	
}

/**
 * DateTime, Height, Weight and both units stay null here.
 */
public BloodPressure(String heartrate,String systolic,String diastolic){
	
	
	this.Heartrate=heartrate;
	this.systolic=systolic;
	this.diastolic=diastolic;
	
}
	
	public int GetId(){
		
		return Id;
		
	}
	
	public void SetId(int id){
		
		Id=id;
	}
	
	public String GetHeartrate(){
		
		return Heartrate;
	}
	
	public void SetHeartrate(String heartrate){
		
		Heartrate=heartrate;
	}
	public String GetSystolic(){
		
		return systolic;
	}
	public void SetSystolic(String systolic){
		
		this.systolic=systolic;
		
	}
	
	public String Getdiastolic(){
		
		return diastolic;
	}
	
	public void Setdiastolic(String diastolic){
		
		this.diastolic=diastolic;
		
	}
	public String GetDateTime(){
		
		return DateTime;
		
	} 
	public void SetDateTime(String DateTime){
		
		this.DateTime=DateTime;
		
	}
	
	public String GetHeight(){
		
		return Height;
		
	} 
	public void SetHeight(String Height){
		
		this.Height=Height;
		
	}
	
	public String GetWeight(){
		
		return Weight;
		
	} 
	public void SetWeight(String Weight){
		
		this.Weight=Weight;
		
	}
	
	public String GetHeightUnit(){
		
		return HeightUnit;
		
	} 
	public void SetHeightUnit(String HeightUnit){
		
		this.HeightUnit=HeightUnit;
		
	}
	
	public String GetWeightUnit(){
		
		return WeightUnit;
		
	} 
	public void SetWeightUnit(String WeightUnit){
		
		this.WeightUnit=WeightUnit;
		
	}
}
