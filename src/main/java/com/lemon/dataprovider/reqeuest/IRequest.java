/*
 * Single entry point for starting a request; AbstractRequester implements it.
 */
package com.lemon.dataprovider.reqeuest;

public interface IRequest {
    void request();
}
