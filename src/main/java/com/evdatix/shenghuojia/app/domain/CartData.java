/*
 * Static fields hold one process-wide cart: its goods, id and total.
 */
package com.evdatix.shenghuojia.app.domain;

import java.util.ArrayList;

public class CartData {
    public static ArrayList<Goods> arrayListCart;
    public static Integer arrayListCartId;
    public static double totalMoney;

}
