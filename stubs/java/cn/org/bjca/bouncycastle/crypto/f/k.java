// Stand-in for the obfuscated BouncyCastle crypto.params.ParametersWithRandom; hands on to org.bouncycastle (bcprov-jdk18on).
package cn.org.bjca.bouncycastle.crypto.f;

import java.security.SecureRandom;

import cn.org.bjca.bouncycastle.crypto.f_2;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

public class k extends ParametersWithRandom implements f_2 {
    public k(f_2 parameters, SecureRandom random) {
        super(parameters, random);
    }

    /** getParameters */
    public CipherParameters b() {
        return getParameters();
    }
}
