// Stand-in for the market licence library's application error codes; the stand-in checker sends none.
package com.android.vending.licensing;

public class m {
}
