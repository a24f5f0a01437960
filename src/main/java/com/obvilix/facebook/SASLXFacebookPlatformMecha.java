/*
 * Adds X-FACEBOOK-PLATFORM to Smack's SASL login. authenticate stores the key, host and token and
 * sends an empty auth element. challengeReceived then answers the server's challenge from those
 * stored values.
 */
package com.obvilix.facebook;

import android.net.Uri;
import android.util.Base64;

import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLMechanism;

import java.io.IOException;

/**
 * The X-FACEBOOK-PLATFORM SASL mechanism. The login's user name is the api key and its password
 * the access token; the server's challenge (method, nonce) is answered with both, a call id and
 * v=1.0.
 */
public class SASLXFacebookPlatformMecha extends SASLMechanism {
	private static final String NAMESPACE = "urn:ietf:params:xml:ns:xmpp-sasl";
	private String apiKey = "";
	private String accessToken = "";

	public SASLXFacebookPlatformMecha(SASLAuthentication saslAuthentication) {
		super(saslAuthentication);
	}

	@Override
	protected String getName() {
		return "X-FACEBOOK-PLATFORM";
	}

	@Override
	public void authenticate(String apiKey, String host, String accessToken) throws IOException, XMPPException {
		this.apiKey = apiKey;
		// hostname is the field inherited from SASLMechanism.
		this.hostname = host;
		this.accessToken = accessToken;
		getSASLAuthentication().send("<auth mechanism=\"" + getName() + "\" xmlns=\"" + NAMESPACE + "\"></auth>");
	}

	@Override
	public void challengeReceived(String challenge) throws IOException {
		// The challenge is Base64 of a query string. Prefixing ? lets Uri read method and nonce
		// from it as query parameters, for example from method=a&nonce=b.
		Uri request = Uri.parse("?" + new String(Base64.decode(challenge, Base64.DEFAULT), "UTF-8"));
		// getEncodedQuery yields the form-encoded pairs in the order appended, without a leading
		// ?.
		String response = new Uri.Builder()
				.appendQueryParameter("api_key", apiKey)
				.appendQueryParameter("call_id", String.valueOf(System.currentTimeMillis()))
				.appendQueryParameter("method", request.getQueryParameter("method"))
				.appendQueryParameter("nonce", request.getQueryParameter("nonce"))
				.appendQueryParameter("access_token", accessToken)
				.appendQueryParameter("v", "1.0")
				.build().getEncodedQuery();
		// NO_WRAP keeps line breaks out of the Base64 text placed inside the XML element.
		String encoded = Base64.encodeToString(response.getBytes("UTF-8"), Base64.NO_WRAP);
		getSASLAuthentication().send("<response xmlns=\"" + NAMESPACE + "\">" + encoded + "</response>");
	}
}
