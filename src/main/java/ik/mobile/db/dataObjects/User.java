package ik.mobile.db.dataObjects;

/**
 * The stored user: its credentials, whether it is logged in, and its insured number.
 */
public class User {
	public boolean IsUserLogged;
	public String login;
	public String pswd;
	public String insuredNumber;
}
