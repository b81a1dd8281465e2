/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.evdatix.shenghuojia.app.domain;

import java.io.Serializable;

public class GroupOrder implements Serializable {
}
