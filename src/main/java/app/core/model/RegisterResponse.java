package app.core.model;

import com.solmelix.model.OrderWrapper;

/** The registration answer: J_return and J_data.msg, as in OrderWrapper. */
public class RegisterResponse extends OrderWrapper {
}
