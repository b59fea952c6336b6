/*
 * Plain bean for one day of the diary: the record time and thirteen measures, all strings, each
 * left null until its setter runs. Being Serializable, it travels whole through Java serialization
 * with every field kept. The class adds no parsing or checks, so units and number formats are
 * whatever the setters were given.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

/**
 * One day's body record of the diary (fyUserBodyList); a value not recorded is null.
 */
public class JiyijiDateInfo implements Serializable {

	/**
	 * Fixed version id; keep it when adding fields so older serialized records still read, with
	 * the new fields null.
	 */
	private static final long serialVersionUID = 1L;

	/** The day of the record, in milliseconds (JiyijiActivity keys the month's records by it). */
	private String recordTime;
	/**
	 * Weight and the measures after it are text, not numbers, so they must be parsed before any
	 * arithmetic or comparison.
	 */
	private String weight;
	/**
	 * The two blood pressure readings are separate fields, and nothing here checks that high
	 * exceeds low.
	 */
	private String bloodPressureHigh;
	private String bloodPressureLow;
	private String bloodSugerPregnant;
	private String hemoglobin;
	private String edema;
	private String fundalHeight;
	private String abdominalGirth;
	/**
	 * The remaining fields are free text as well; the bean does not limit them to any set of
	 * values.
	 */
	private String babyMoveFrequency;
	private String mood;
	private String constipation;
	private String exercise;
	private String sleep;

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBloodPressureHigh() {
		return bloodPressureHigh;
	}

	public void setBloodPressureHigh(String bloodPressureHigh) {
		this.bloodPressureHigh = bloodPressureHigh;
	}

	public String getBloodPressureLow() {
		return bloodPressureLow;
	}

	public void setBloodPressureLow(String bloodPressureLow) {
		this.bloodPressureLow = bloodPressureLow;
	}

	public String getBloodSugerPregnant() {
		return bloodSugerPregnant;
	}

	public void setBloodSugerPregnant(String bloodSugerPregnant) {
		this.bloodSugerPregnant = bloodSugerPregnant;
	}

	public String getHemoglobin() {
		return hemoglobin;
	}

	public void setHemoglobin(String hemoglobin) {
		this.hemoglobin = hemoglobin;
	}

	public String getEdema() {
		return edema;
	}

	public void setEdema(String edema) {
		this.edema = edema;
	}

	public String getFundalHeight() {
		return fundalHeight;
	}

	public void setFundalHeight(String fundalHeight) {
		this.fundalHeight = fundalHeight;
	}

	public String getAbdominalGirth() {
		return abdominalGirth;
	}

	public void setAbdominalGirth(String abdominalGirth) {
		this.abdominalGirth = abdominalGirth;
	}

	public String getBabyMoveFrequency() {
		return babyMoveFrequency;
	}

	public void setBabyMoveFrequency(String babyMoveFrequency) {
		this.babyMoveFrequency = babyMoveFrequency;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public String getConstipation() {
		return constipation;
	}

	public void setConstipation(String constipation) {
		this.constipation = constipation;
	}

	public String getExercise() {
		return exercise;
	}

	public void setExercise(String exercise) {
		this.exercise = exercise;
	}

	public String getSleep() {
		return sleep;
	}

	public void setSleep(String sleep) {
		this.sleep = sleep;
	}
}
