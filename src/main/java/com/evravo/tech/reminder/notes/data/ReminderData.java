package com.evravo.tech.reminder.notes.data;

/**
 * One row of the reminder or reminderhistory table. The date is dd-MM-yyyy and the time "h:mm
 * AM/PM"; repeat holds the repeat dialog's "~count~unit" text, or "" for a one-time reminder.
 */
public class ReminderData
{
	private int id;
	private String title;
	private String description;
	private String date;
	private String time;
	private String note;
	private String repeat;
	private int selectedType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getRepeat() {
		return repeat;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public int getSelectedType() {
		return selectedType;
	}

	public void setSelectedType(int selectedType) {
		this.selectedType = selectedType;
	}
}
