package com.talvotro.model.business.module.jobs.dto;

/**
 * One job ad of the list. pubDate holds epoch milliseconds as text.
 */
public class Job {

	private String id;
	private String title;
	private int category;
	private String experience;
	private String salary;
	private String pubDate;
	private String time_ago;
	private Company employer;
	private Company provider;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getCategory() {
		return category;
	}

	public String getExperience() {
		return experience;
	}

	public String getSalary() {
		return salary;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getTime_ago() {
		return time_ago;
	}

	public Company getEmployer() {
		return employer;
	}

	public Company getProvider() {
		return provider;
	}

	/**
	 * The employer, or the site the ad comes from; an empty id means it has no profile here.
	 */
	public static class Company {
		private String id;
		private String name;
		private String thumbnail;
		private String link;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public String getLink() {
			return link;
		}
	}
}
