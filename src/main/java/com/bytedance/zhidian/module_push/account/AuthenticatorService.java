/*
 * Bound service exposing an account authenticator that refuses every operation by throwing
 * UnsupportedOperationException, unless a Robust patch takes the call first. onBind wraps the
 * service in a new Authenticator and returns its binder to the account manager. The framework base
 * class catches the exception and reports it to the requester as an unsupported-operation error,
 * so clients get an error result rather than a crash. Creating an account through
 * AccountManager.addAccountExplicitly, as AccountSetup does, calls none of these methods.
 */
package com.bytedance.zhidian.module_push.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 鉴权服务
 */
public class AuthenticatorService extends Service {

    /**
     * Robust patch holder for the outer service; the inner class has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 41, new Class[]{Intent.class}, IBinder.class)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 41, new Class[]{Intent.class}, IBinder.class);
        } else {
            // A new authenticator per bind, using the service itself as its context.
            return new Authenticator(this).getIBinder();
        }
    }

    private static class Authenticator extends AbstractAccountAuthenticator {
        /**
         * Separate patch holder, so patches to the inner authenticator do not go through the outer
         * class's field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
            if (PatchProxy.isSupport(new Object[]{accountAuthenticatorResponse, s}, this, changeQuickRedirect, false, 42, new Class[]{AccountAuthenticatorResponse.class, String.class}, Bundle.class)) {
                return (Bundle) PatchProxy.accessDispatch(new Object[]{accountAuthenticatorResponse, s}, this, changeQuickRedirect, false, 42, new Class[]{AccountAuthenticatorResponse.class, String.class}, Bundle.class);
            }
            // Opening account settings for this type from the system ends in an
            // unsupported-operation error.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String s, String s1, String[] strings, Bundle bundle) throws NetworkErrorException {
            if (PatchProxy.isSupport(new Object[]{accountAuthenticatorResponse, s, s1, strings, bundle}, this, changeQuickRedirect, false, 43, new Class[]{AccountAuthenticatorResponse.class, String.class, String.class, String[].class, Bundle.class}, Bundle.class)) {
                return (Bundle) PatchProxy.accessDispatch(new Object[]{accountAuthenticatorResponse, s, s1, strings, bundle}, this, changeQuickRedirect, false, 43, new Class[]{AccountAuthenticatorResponse.class, String.class, String.class, String[].class, Bundle.class}, Bundle.class);
            }
            // Adding an account of this type from system settings or AccountManager.addAccount
            // fails; such accounts can only come from code that adds them explicitly.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) throws NetworkErrorException {
            if (PatchProxy.isSupport(new Object[]{accountAuthenticatorResponse, account, bundle}, this, changeQuickRedirect, false, 44, new Class[]{AccountAuthenticatorResponse.class, Account.class, Bundle.class}, Bundle.class)) {
                return (Bundle) PatchProxy.accessDispatch(new Object[]{accountAuthenticatorResponse, account, bundle}, this, changeQuickRedirect, false, 44, new Class[]{AccountAuthenticatorResponse.class, Account.class, Bundle.class}, Bundle.class);
            }
            // No password or credential check exists, so confirming credentials always fails.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
            if (PatchProxy.isSupport(new Object[]{accountAuthenticatorResponse, account, s, bundle}, this, changeQuickRedirect, false, 45, new Class[]{AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class}, Bundle.class)) {
                return (Bundle) PatchProxy.accessDispatch(new Object[]{accountAuthenticatorResponse, account, s, bundle}, this, changeQuickRedirect, false, 45, new Class[]{AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class}, Bundle.class);
            }
            // No tokens are ever issued; getAuthToken on this account type always ends in an error
            // unless patched.
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 46, new Class[]{String.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 46, new Class[]{String.class}, String.class);
            }
            // Returns no label; the base class turns this exception into an error result like the
            // Bundle-returning methods.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) throws NetworkErrorException {
            if (PatchProxy.isSupport(new Object[]{accountAuthenticatorResponse, account, s, bundle}, this, changeQuickRedirect, false, 47, new Class[]{AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class}, Bundle.class)) {
                return (Bundle) PatchProxy.accessDispatch(new Object[]{accountAuthenticatorResponse, account, s, bundle}, this, changeQuickRedirect, false, 47, new Class[]{AccountAuthenticatorResponse.class, Account.class, String.class, Bundle.class}, Bundle.class);
            }
            // Credentials cannot be changed for this account type.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strings) throws NetworkErrorException {
            if (PatchProxy.isSupport(new Object[]{accountAuthenticatorResponse, account, strings}, this, changeQuickRedirect, false, 48, new Class[]{AccountAuthenticatorResponse.class, Account.class, String[].class}, Bundle.class)) {
                return (Bundle) PatchProxy.accessDispatch(new Object[]{accountAuthenticatorResponse, account, strings}, this, changeQuickRedirect, false, 48, new Class[]{AccountAuthenticatorResponse.class, Account.class, String[].class}, Bundle.class);
            }
            // Feature queries fail, so lookups that filter accounts of this type by features get
            // an error instead of a true or false answer.
            throw new UnsupportedOperationException();
        }
    }
}
