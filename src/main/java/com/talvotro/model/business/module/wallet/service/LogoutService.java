/*
 * Has only a private constructor and an unassigned self-typed field, so no code outside can create
 * one.
 */
package com.talvotro.model.business.module.wallet.service;

public class LogoutService {
	LogoutService mLogout;
	
	private LogoutService() {}
}
