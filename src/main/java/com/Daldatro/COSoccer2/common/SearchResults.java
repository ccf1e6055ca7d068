/*
 * Carries one search result through a Parcel field by field. The private constructor reads the
 * fields in the same order writeToParcel writes them (three strings, then two doubles), and this
 * order must be kept in step when a field changes.
 */
package com.Daldatro.COSoccer2.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place found by SearchMapResults. Parcelable, so the list travels to the map in an Intent.
 */
public class SearchResults implements Parcelable {
	public String Title;
	public String SubTitle;
	public String Phone;
	public double Lat;
	public double Long;

	public SearchResults() {
	}

	private SearchResults(Parcel in) {
		Title = in.readString();
		SubTitle = in.readString();
		Phone = in.readString();
		Lat = in.readDouble();
		Long = in.readDouble();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written into the Parcel, so this returns 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(Title);
		dest.writeString(SubTitle);
		dest.writeString(Phone);
		dest.writeDouble(Lat);
		dest.writeDouble(Long);
	}

	/**
	 * Android finds CREATOR by reflection to rebuild results and arrays of them from a Parcel.
	 */
	public static final Parcelable.Creator<SearchResults> CREATOR = new Parcelable.Creator<SearchResults>() {
		public SearchResults createFromParcel(Parcel in) {
			return new SearchResults(in);
		}

		public SearchResults[] newArray(int size) {
			return new SearchResults[size];
		}
	};
}
