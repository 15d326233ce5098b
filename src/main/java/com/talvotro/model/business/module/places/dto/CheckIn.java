/*
 * Holds three separate long counts, one each for morning, afternoon and evening, with a plain
 * getter and setter apiece; nothing here totals or compares them.
 */
package com.talvotro.model.business.module.places.dto;

public class CheckIn {

	private long morning;
	private long afternoon;
	private long evening;

	public long getMorning() {
		return morning;
	}

	public void setMorning(long morning) {
		this.morning = morning;
	}

	public long getAfternoon() {
		return afternoon;
	}

	public void setAfternoon(long afternoon) {
		this.afternoon = afternoon;
	}

	public long getEvening() {
		return evening;
	}

	public void setEvening(long evening) {
		this.evening = evening;
	}
}
