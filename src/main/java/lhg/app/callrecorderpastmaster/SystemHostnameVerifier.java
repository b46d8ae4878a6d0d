package lhg.app.callrecorderpastmaster;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to the platform verifier.
 */
final class SystemHostnameVerifier implements HostnameVerifier
{
	// Platform verifier, captured before this class is installed as the default
	private static final HostnameVerifier SYSTEM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	final HttpRequestHelper helper;
	
	SystemHostnameVerifier(HttpRequestHelper helper)
	{
		super();
		this.helper = helper;
	}

	@Override
	public final boolean verify(String hostname, SSLSession session)
	{
		// The result comes only from the verifier captured when the class loaded. The helper field
		// takes no part in the check.
		return SYSTEM_VERIFIER.verify(hostname, session);
	}
}
