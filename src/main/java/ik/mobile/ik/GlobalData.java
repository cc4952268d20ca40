/*
 * Holds the declaration's fields and can be flattened into a Parcel and rebuilt from it. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them, so a new field
 * must go at the same place in both.
 */
package ik.mobile.ik;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The declaration being made, kept across a recreated activity.
 */
public class GlobalData implements Parcelable {

	public String member;
	public boolean photoFromAlbum;
	public String insuredNumber;
	public String image;
	public String image_thumbinal;
	public String login;
	public String password;

	public GlobalData() {
	}

	private GlobalData(Parcel in) {
		member = in.readString();
		// The boolean travels as an int: written as 1 or 0, read back true for any nonzero value.
		photoFromAlbum = in.readInt() != 0;
		insuredNumber = in.readString();
		image = in.readString();
		image_thumbinal = in.readString();
		login = in.readString();
		password = in.readString();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(member);
		out.writeInt(photoFromAlbum ? 1 : 0);
		out.writeString(insuredNumber);
		out.writeString(image);
		out.writeString(image_thumbinal);
		out.writeString(login);
		out.writeString(password);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild instances.
	 */
	public static final Parcelable.Creator<GlobalData> CREATOR = new Parcelable.Creator<GlobalData>() {
		public GlobalData createFromParcel(Parcel in) {
			return new GlobalData(in);
		}

		public GlobalData[] newArray(int size) {
			return new GlobalData[size];
		}
	};
}
