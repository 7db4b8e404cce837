package com.pritavex.unitywrapper;

// Empty stand-in for the resources class of this package
public final class R {

}
