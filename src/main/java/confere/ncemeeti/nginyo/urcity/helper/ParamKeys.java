/*
 * Fixed short strings used as signature parts; each getter returns the same literal on every call.
 */
package confere.ncemeeti.nginyo.urcity.helper;

/**
 * Parts of the request signatures.
 */
public class ParamKeys {

    public String partThree = "p3";

    public String getNumberParam() {
        return "num";
    }

    public String getNgParam() {
        return "ng";
    }

    public String getCoParam() {
        return "co";
    }
}
