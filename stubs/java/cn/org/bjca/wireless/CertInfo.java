// Stand-in for the key-store SDK's CertInfo (cn.org.bjca.wireless): one key slot, named by alias and key use.
package cn.org.bjca.wireless;

public class CertInfo {
    private final String alias;
    private final int keyUse;

    CertInfo(String alias, int keyUse) {
        this.alias = alias;
        this.keyUse = keyUse;
    }

    public String getAlias() {
        return alias;
    }

    public int getKeyUse() {
        return keyUse;
    }
}
