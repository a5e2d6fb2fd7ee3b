package payment;

/**
 * A plain stand-in of an outside online payment service (a payment gateway), which is not rebuilt
 * here. It always answers unpaid: no payment id, so an online order keeps its net amount pending.
 * Only test code may put in a handler that pays.
 */
public class PaymentGateway {

    /**
     * Answers the payment id of the paid amount, or null when it is unpaid.
     */
    public interface Handler {
        String pay(int orderId, double amount);
    }

    public static Handler handler = new Handler() {
        @Override
        public String pay(int orderId, double amount) {
            return null;
        }
    };

    public static String pay(int orderId, double amount) {
        return handler.pay(orderId, amount);
    }
}
