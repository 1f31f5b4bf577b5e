/*
 * Empty marker interface that bounds the model type of BasePresenter.
 */
package com.telrolia.patrolcore.base

interface BaseModel {
}
