/*
 * Receives Firebase token refresh callbacks but does nothing with the new token.
 */
package com.pellevia.Core.Service;

public class FirebaseInstanceIdService extends com.google.firebase.iid.FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh()
    {
    }
}
