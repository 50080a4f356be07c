// Stand-in for HMS's ApiException (HMS Core is not served): the checked error of HmsInstanceId's
// token calls.
package com.huawei.hms.common;

public class ApiException extends Exception {
}
