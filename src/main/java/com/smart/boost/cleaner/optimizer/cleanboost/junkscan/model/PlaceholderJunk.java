/*
 * Junk node adding nothing to BaseJunk's count, selection and payload.
 */
package com.smart.boost.cleaner.optimizer.cleanboost.junkscan.model;

import java.io.Serializable;

public final class PlaceholderJunk extends BaseJunk implements Serializable {

}
