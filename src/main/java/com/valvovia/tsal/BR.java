package com.valvovia.tsal;

/**
 * The binding variable ids, as the bindings in app.binding use them.
 */
public class BR {
   public static final int _all = 0;
   public static final int searchFilter = 1;
   public static final int request = 2;
   public static final int loading = 3;
   public static final int viewModel = 4;
   public static final int viewState = 5;
}
