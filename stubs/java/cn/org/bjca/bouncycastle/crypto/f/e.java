// Stand-in for the obfuscated BouncyCastle crypto.params.ECKeyGenerationParameters; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.f;

import java.security.SecureRandom;

import org.bouncycastle.crypto.params.ECKeyGenerationParameters;

public class e extends ECKeyGenerationParameters {
    public e(d domainParams, SecureRandom random) {
        super(domainParams, random);
    }
}
