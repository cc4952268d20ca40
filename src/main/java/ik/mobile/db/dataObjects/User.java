package ik.mobile.db.dataObjects;

/**
 * The stored user: its credentials and whether it is logged in.
 */
public class User {
	public boolean IsUserLogged;
	public String login;
	public String pswd;
}
