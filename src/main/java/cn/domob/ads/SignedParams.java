/*
 * Holds the timestamp, nonce and signature strings that Signer.sign produces, each empty until
 * set. The timestamp has a setter but no getter.
 */
package cn.domob.ads;

final class SignedParams {
	private String timestamp = "";
	private String nonce = "";
	private String signature = "";

	protected final String getNonce() {
		return this.nonce;
	}

	protected final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	protected final String getSignature() {
		return this.signature;
	}

	protected final void setNonce(String nonce) {
		this.nonce = nonce;
	}

	protected final void setSignature(String signature) {
		this.signature = signature;
	}

}
