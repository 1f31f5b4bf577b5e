/*
 * An empty implementation of the temporary activity model contract that adds no members.
 */
package com.telrolia.patrolcore.temporary.model

import com.telrolia.patrolcore.temporary.contract.TemporaryActivityContract

class TemporaryActivityModel : TemporaryActivityContract.ITemporaryActivityModel {

}
