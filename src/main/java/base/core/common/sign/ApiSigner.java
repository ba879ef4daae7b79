package base.core.common.sign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request for the API gateway: the method, the signed headers in the given order, and the path
 * with its query and form fields sorted by name, joined by new lines, under HMAC-SHA256 with the secret.
 */
public class ApiSigner {

    /**
     * Returns the signed text and its Base64 signature; the signature is empty when signing fails.
     */
    public static String[] sign(String secret, String method, String path, Map<String, String> headers,
                                Map<String, String> querys, Map<String, String> bodys, List<String> signHeaderPrefixList) {
        StringBuilder text = new StringBuilder(method).append('\n');
        for (String name : signHeaderPrefixList) {
            text.append(name).append(':').append(headers.get(name) == null ? "" : headers.get(name)).append('\n');
        }
        Map<String, String> params = new TreeMap<>();
        if (querys != null) {
            params.putAll(querys);
        }
        if (bodys != null) {
            params.putAll(bodys);
        }
        text.append(path);
        String separator = "?";
        for (Map.Entry<String, String> param : params.entrySet()) {
            text.append(separator).append(param.getKey());
            if (param.getValue() != null && !param.getValue().isEmpty()) {
                text.append('=').append(param.getValue());
            }
            separator = "&";
        }
        String signature = "";
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            signature = Base64.encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{text.toString(), signature};
    }
}
