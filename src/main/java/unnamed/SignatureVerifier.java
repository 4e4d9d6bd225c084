/*
 * Reads the app's first signing certificate from PackageManager, hashes its encoded form and
 * renders the digest as colon-separated uppercase hex. verifySignature passes that string through
 * Convert.encode and compares it with an expected value. It returns false on empty input or on any
 * exception. When AppCore is enabled, uploadSignatureInfo sends the digest as JSON with a device
 * id and the app key, to a URL chosen by the AppConfig state, and logs the server's reply.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talratra.guang.convert.Convert;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于签名校验和上报的静态工具类。
 */
public final class SignatureVerifier {

	public interface Keys {
		String KEY_SIGNATURE = StringDecoder.decode("");
		String KEY_DIGEST = StringDecoder.decode("");
		String KEY_PACKAGE = StringDecoder.decode("");
	}

	/**
	 * 辅助函数，将字节数组转换为冒号分隔的十六进制字符串。
	 *
	 * @param bytes 字节数组
	 * @return 格式化后的十六进制字符串
	 */
	private static String bytesToColonHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// Integer.toHexString sign-extends negative bytes, so (byte)0xAB becomes ffffffab, and
			// keeping the last two characters yields AB. Single-digit values get the decoded
			// prefix instead.
			String hex = Integer.toHexString(bytes[i]);
			int length = hex.length();
			if (length == 1) {
				hex = StringDecoder.decode("") + hex;
			}
			if (length > 2) {
				hex = hex.substring(length - 2, length);
			}
			sb.append(hex.toUpperCase());
			if (i < bytes.length - 1) {
				sb.append(':');
			}
		}
		String result = sb.toString();
		return result;
	}

	/**
	 * 获取指定摘要算法下的签名证书指纹。
	 *
	 * @param context   应用上下文
	 * @param algorithm 摘要算法
	 * @return 格式化后的签名指纹字符串
	 * @throws Exception 任何可能的异常
	 */
	private static String getSignatureDigest(Context context, String algorithm) throws Exception {
		// Only signatures[0] is used. A package with no signatures makes this line throw, and both
		// callers catch that.
		byte[] signature = context.getPackageManager()
				.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

		ByteArrayInputStream cert = new ByteArrayInputStream(signature);
		CertificateFactory factory = CertificateFactory.getInstance(StringDecoder.decode(""));
		X509Certificate certificate = (X509Certificate) factory.generateCertificate(cert);
		MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
		// The hash covers the parsed certificate's encoded bytes, using whatever algorithm name
		// the caller passes.
		byte[] digestBytes = messageDigest.digest(certificate.getEncoded());
		String digest = bytesToColonHex(digestBytes);
		return digest;
	}

	/**
	 * 将应用签名上报到服务器。
	 */
	public static void uploadSignatureInfo(Context context) {
		if (!AppCore.isEnabled()) {
			return;
		}
		// Any exception from digesting or from building the request is swallowed, so the caller
		// never learns of an upload failure.
		try {
			String digest = getSignatureDigest(context, StringDecoder.decode(""));
			JSONObject jsonObject = new JSONObject();
			try {
				// A JSONException is only printed, and the request still goes out with whichever
				// fields were set.
				jsonObject.put(StringDecoder.decode(""), AppCore.getDeviceIdFallback(AppCore.getAppContext()));
				jsonObject.put(StringDecoder.decode(""), AppCore.getAppKey());
				jsonObject.put(StringDecoder.decode(""), digest);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// declareCurrentState() returning 0 selects the first of two endpoint strings, and any
			// other value selects the second.
			final String url = DeviceParams.buildSignature((ServiceLocator.get(AppConfig.class)).declareCurrentState() == 0 ? StringDecoder.decode("") : StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
			// One retry is allowed. The success handler logs info when the reply's status field is
			// 1 and logs an event otherwise, and the completion handler logs a warning each time
			// it runs.
			ApiRequest apiRequest = (ApiRequest) ApiClient3.create(context)
					.setUrl(url)
					.setBody(jsonObject)
					.setRetries(1)
					.setSuccessCallback(msgdata -> {
						if (msgdata.optInt(StringDecoder.decode(""), -1) == 1) {
							AdLogger2.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
						} else {
							AdLogger2.logEvent(StringDecoder.decode(""), StringDecoder.decode(""), 2);
						}
					})
					.setCompletion(error -> {
						AdLogger2.logWarning(StringDecoder.decode(""), StringDecoder.decode(""));
					})
					.build();
			apiRequest.execute();
		} catch (Exception e) {
		}
	}

	/**
	 * 校验应用签名。
	 *
	 * @param context           应用上下文
	 * @param expectedSignature 期望的签名信息
	 * @return 签名一致时返回 true；期望值为空、签名不一致或获取签名时发生异常时返回 false
	 */
	public static boolean verifySignature(Context context, String expectedSignature) {
		SwitchChecker.check(2);
		if (expectedSignature == null || expectedSignature.length() == 0) {
			AdLogger2.logWarning(null, StringDecoder.decode(""));
			return false;
		}
		boolean matches;
		try {
			// The expected value must match the Convert.encode form of the colon hex digest
			// exactly, since TextUtils.equals compares strings character by character.
			String actualDigest = Convert.encode(getSignatureDigest(context, StringDecoder.decode("")));
			matches = TextUtils.equals(actualDigest, expectedSignature);
		} catch (Exception e) {
			return false;
		}
		return matches;
	}
}
