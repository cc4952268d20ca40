/*
 * Process-wide singleton whose accessors all read and write fields of its current GlobalData, so
 * every screen sees the same declaration; setGlobalData swaps in a whole new one, e.g. a fresh
 * object to start over.
 */
package ik.mobile.ik;

/**
 * The one declaration being made, shared by the declaration screens.
 */
public class DeclarationGlobal {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final DeclarationGlobal instance = new DeclarationGlobal();

	private GlobalData data = new GlobalData();

	public static DeclarationGlobal getInstance() {
		return instance;
	}

	public GlobalData getGlobalData() {
		return data;
	}

	public void setGlobalData(GlobalData data) {
		// Accessors dereference data, so passing null here makes them throw.
		this.data = data;
	}

	public String getMember() {
		return data.member;
	}

	public void setMember(String member) {
		data.member = member;
	}

	public boolean getPhotoFromAlbum() {
		return data.photoFromAlbum;
	}

	public void setPhotoFromAlbum(boolean photoFromAlbum) {
		data.photoFromAlbum = photoFromAlbum;
	}

	public String getInsuredNumber() {
		return data.insuredNumber;
	}

	public void setInsuredNumber(String insuredNumber) {
		data.insuredNumber = insuredNumber;
	}

	public String getImage() {
		return data.image;
	}

	public void setImage(String image) {
		data.image = image;
	}

	public String getImage_thumbinal() {
		return data.image_thumbinal;
	}

	public void setImage_thumbinal(String image_thumbinal) {
		data.image_thumbinal = image_thumbinal;
	}

	/**
	 * Login and password have setters only; read them through getGlobalData.
	 */
	public void setLogin(String login) {
		data.login = login;
	}

	public void setPassword(String password) {
		data.password = password;
	}
}
