/*
 * X509TrustManager that hands the client and server checks and the accepted-issuer list to the
 * platform's default trust manager. HttpRequestHelper's constructor creates one, and httpsGet
 * places it in its TLS context.
 */
package lhg.app.callrecorderpastmaster;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Every check is delegated to the platform default trust store.
 */
final class SystemTrustManager implements X509TrustManager
{
	final HttpRequestHelper helper;
	private final X509TrustManager systemTrustManager;
	
	SystemTrustManager(HttpRequestHelper helper) throws GeneralSecurityException
	{
		super();
		this.helper = helper;
		// Certificate checks are delegated to the platform's default trust store
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory load the platform's default trust anchors.
		factory.init((KeyStore) null);
		// The first manager from the default factory is cast to X509TrustManager. The constructor
		// throws GeneralSecurityException if the default algorithm is unavailable.
		systemTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// Throws CertificateException when the chain does not lead to a trusted root, which makes
		// the TLS handshake fail.
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers()
	{
		return systemTrustManager.getAcceptedIssuers();
	}
}
