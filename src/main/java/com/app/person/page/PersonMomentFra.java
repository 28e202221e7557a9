/*
 * BaseFra subclass with no members, used as a plain page.
 */
package com.app.person.page;

import com.app.user.fra.BaseFra;

public class PersonMomentFra extends BaseFra {
}
