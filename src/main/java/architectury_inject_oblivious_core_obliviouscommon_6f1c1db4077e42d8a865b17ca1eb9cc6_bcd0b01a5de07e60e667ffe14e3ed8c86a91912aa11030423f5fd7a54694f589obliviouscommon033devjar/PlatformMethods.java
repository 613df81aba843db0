/*
 * Reports which loader this build targets: getCurrentTarget always returns the same fixed string
 * and takes no input.
 */
package architectury_inject_oblivious_core_obliviouscommon_6f1c1db4077e42d8a865b17ca1eb9cc6_bcd0b01a5de07e60e667ffe14e3ed8c86a91912aa11030423f5fd7a54694f589obliviouscommon033devjar;

@SuppressWarnings("all")
public final class PlatformMethods {
     public static java.lang.String getCurrentTarget() {
          return "neoforge";
     }
     
}
