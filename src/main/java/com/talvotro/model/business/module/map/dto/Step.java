package com.talvotro.model.business.module.map.dto;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class Step {

	private Polyline polyline;

	public Polyline getPolyline() {
		return polyline;
	}

	/**
	 * points is the encoded polyline of the reply; the views decode it into pointsDecoded.
	 */
	public static class Polyline {
		private String points;
		private List<LatLng> pointsDecoded;

		public String getPoints() {
			return points;
		}

		public List<LatLng> getPointsDecoded() {
			return pointsDecoded;
		}

		public void setPointsDecoded(List<LatLng> pointsDecoded) {
			this.pointsDecoded = pointsDecoded;
		}
	}
}
