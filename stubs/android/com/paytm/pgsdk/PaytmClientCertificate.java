// Stand-in for the Paytm PG SDK's PaytmClientCertificate (com.paytm.pgsdk), not served here: the optional client
// certificate that PaytmPGService.initialize takes (callers pass null).
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
