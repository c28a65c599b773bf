package com.welnomex.ve.common;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

/** The sign-in form: fields username, password, dest and the button submit. */
public class LoginPage {

	private String _username;
	private String _password;
	private String _dest;
	private boolean _submit;
	private ArrayList _errorList = new ArrayList();

	public LoginPage(HttpServletRequest req) {
		_username = value(req.getParameter("username")).trim();
		_password = value(req.getParameter("password"));
		_dest = value(req.getParameter("dest"));
		_submit = req.getParameter("submit") != null;
	}

	private static String value(String parameter) {
		return parameter == null ? "" : parameter;
	}

	/** False, with the reason in the error list, when the form cannot be used to sign in. */
	public boolean validate() {
		if (_username.equals("")) {
			_errorList.add(getClass().getName() + ".USERNAME_REQUIRED");
		}
		return _errorList.isEmpty();
	}

	public String getUsername() {
		return _username;
	}

	public String getPassword() {
		return _password;
	}

	public void setPassword(String password) {
		_password = password;
	}

	public String getDest() {
		return _dest;
	}

	public void setDest(String dest) {
		_dest = dest;
	}

	public boolean getSubmit() {
		return _submit;
	}

	public ArrayList getErrorList() {
		return _errorList;
	}
}
