package base.core.http.crypto;

/**
 * Whether the common parameters of a request travel encoded.
 */
public class CryptoManager {
    public static final CryptoManager instance = new CryptoManager();
    public boolean needCrypto = false;

    public static CryptoManager getInstance() {
        return instance;
    }

    public boolean needCrypto() {
        return needCrypto;
    }
}
