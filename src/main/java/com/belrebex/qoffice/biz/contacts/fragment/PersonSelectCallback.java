/*
 * Single-method callback that hands an EventSelectPerson event to its implementer.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import com.belrebex.core.eventbus.EventSelectPerson;

public interface PersonSelectCallback {

    void onPersonSelected(EventSelectPerson eventPerson);

}
