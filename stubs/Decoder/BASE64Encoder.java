// Stand-in for the Base64 encoder of package Decoder, as utils/md5/Encrypt calls it; hands on to java.util.Base64.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
