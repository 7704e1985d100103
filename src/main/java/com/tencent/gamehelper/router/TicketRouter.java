package com.tencent.gamehelper.router;

/**
 * RouterMethods.TicketRouter under the name that some screens import.
 */
public class TicketRouter extends RouterMethods.TicketRouter {
}
