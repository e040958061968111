/*
 * Answers each request verb the app sends from in-memory BankData, returning the matching record
 * or an ErrorDto whose code comes from a Refusal; answer() dispatches on the second token and
 * turns any other RuntimeException, such as too few or unparsable values, into invalidRequest.
 * Money operations first check limits and balance and register a Pending under a new request id,
 * whose closure rechecks both and moves the money only when confirm() runs it after the second
 * password or OTP checks; a refused confirm leaves the inquiry pending. logIn, loginReply and
 * answer are synchronized on the instance.
 */
package bankstub;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import unnamed.BillReportDto;
import unnamed.BranchDto;
import unnamed.BranchesDto;
import unnamed.CalendarDate;
import unnamed.CardBalanceDto;
import unnamed.CardBillPaymentDto;
import unnamed.CardDto;
import unnamed.CardStatementDto;
import unnamed.CardStatementsDto;
import unnamed.CardTransactionDto;
import unnamed.CardsDto;
import unnamed.ChequeDto;
import unnamed.ChequesDto;
import unnamed.CompositeId;
import unnamed.ConstraintInfo;
import unnamed.CurrencyCodes;
import unnamed.CurrencyRateDto;
import unnamed.CurrencyRatesDto;
import unnamed.DepositBalanceDto;
import unnamed.DepositBalancesDto;
import unnamed.DepositBillPaymentDto;
import unnamed.DepositNumber;
import unnamed.DepositNumber2;
import unnamed.DepositRecord;
import unnamed.DepositStatementDto;
import unnamed.DepositStatementsDto;
import unnamed.DepositTransferDto2;
import unnamed.DepositWithGroupInterestsDto;
import unnamed.DepositsDto;
import unnamed.ErrorDto;
import unnamed.GroupDepositDto;
import unnamed.HotCardDto;
import unnamed.IbanDto;
import unnamed.IbanTransferDto;
import unnamed.IbanTransferStatus;
import unnamed.InputParametersDto;
import unnamed.LoanDto;
import unnamed.LoanDto2;
import unnamed.LoanInfoDto;
import unnamed.LoansDto;
import unnamed.LoansInfoDto;
import unnamed.LoginDto;
import unnamed.MonetaryAmount;
import unnamed.PanNumber;
import unnamed.PayLoanDto;
import unnamed.PaymentDetailDto;
import unnamed.PaymentParameterDto;
import unnamed.PaymentParametersDto;
import unnamed.PaymentParametersDto2;
import unnamed.PaymentPreviewDto;
import unnamed.PaymentServiceDto;
import unnamed.PaymentServicesDto;
import unnamed.PeriodicRequestDto;
import unnamed.PeriodicRequestsDto;
import unnamed.Quoting;
import unnamed.RtgsTransferDto;
import unnamed.SerializableRecord;
import unnamed.StaticPaymentServicesDto;
import unnamed.TopupDto;
import unnamed.TopupInfoDto;
import unnamed.TopupListDto;

/**
 * Part of the stand-in of the bank's server (stubs/), for running and testing the app here.
 * Answers each verb the app sends (MessageBuilder's templates) from the data it keeps, with the
 * record the app's caller decodes, or an ErrorDto whose code the app's message files name.
 * Money operations are two-phase: the inquiry checks and returns a request id, the confirm
 * ("tar" for deposits, "ar" for cards) checks the second factors and moves the money.
 */
final class Bank {

    /**
     * A refused request; the message is the ErrorDto's code.
     */
    static final class Refusal extends RuntimeException {
        Refusal(String code) {
            super(code, null, false, false);
        }
    }

    /**
     * An inquiry waiting for its confirm.
     */
    private static final class Pending {
        BankData.User user;
        boolean byCard;
        boolean secondPassword;
        boolean otp;
        Supplier<SerializableRecord> confirm;
    }

    /**
     * An inter-bank (ACH) transfer, for its status and its cancel.
     */
    private static final class Transfer {
        String serial;
        BankData.User user;
        BankData.Deposit source;
        long amount;
        String status;
        Date statusDate;
        boolean cancelable;
    }

    private static final class Spent {
        BankData.User user;
        long serviceId;
        long amount;
        Date date;
    }

    private static final class Paid {
        BankData.User user;
        BankData.Payment payment;
        List<String[]> values;
        String reference;
        String channel;
        long amount;
        Date date;
    }

    private static final byte IRR = 60;
    private static final long CARD_SERVICE = 48;
    private static final long DEPOSIT_SERVICE = 484848;

    private final BankData data;
    private final Map<Long, Pending> pending = new HashMap<>();
    private final Map<String, Transfer> transfers = new HashMap<>();
    private final List<Spent> spent = new ArrayList<>();
    private final List<Paid> paid = new ArrayList<>();
    private long nextRequestId;
    private long nextReference;

    Bank(BankData data) {
        this.data = data;
        nextRequestId = Long.parseLong(data.setting("firstRequestId"));
        nextReference = Long.parseLong(data.setting("firstReference"));
    }

    static ErrorDto error(String code) {
        return Records.make(ErrorDto.class, "errorCode", code);
    }

    // ---------------------------------------------------------------- login

    /**
     * "login USERNAME PASSWORD CONFIRMPASSWORDOTP LOGIN_TYPE": type "us" is the password alone;
     * the OTP types ("uo", "uop") also need "OtpSync&lt;" + the user's OTP.
     */
    synchronized BankData.User logIn(String name, String password, String confirm, String type) {
        BankData.User user = data.user(name);
        if (user == null || !user.password.equals(password)) {
            throw new Refusal("invalidUsernameOrPassword");
        }
        if (!type.equals("us") && !confirm.equals("OtpSync<" + user.otp)) {
            throw new Refusal("otpException");
        }
        return user;
    }

    /**
     * The login reply. The days left on the password are sent only inside the warning window
     * (0 makes the app ask for a new password); the first-login flags as the user has them.
     */
    synchronized SerializableRecord loginReply(BankData.User user, String sessionId) {
        long days = (user.passwordExpires.getTime() - System.currentTimeMillis()) / 86400000L;
        Short remaining = days <= Long.parseLong(data.setting("passwordWarnDays"))
                ? Short.valueOf((short) Math.max(0, days)) : null;
        String link = data.setting("downloadLink");
        LoginDto reply = Records.make(LoginDto.class,
                "sessionId", sessionId,
                "versionNumber", data.setting("version"),
                "downloadLink", link.isEmpty() ? null : link,
                "lastLoginTime", user.lastLogin,
                "forceChangeUserNameInFirstLogin", Boolean.valueOf(user.forceChangeUsername),
                "forceChangePasswordInFirstLogin", Boolean.valueOf(user.forceChangePassword),
                "remainingDaysToExpirePassword", remaining,
                "isShetabicTransferAvailable", Boolean.TRUE);
        user.lastLogin = new Date();
        return reply;
    }

    // ---------------------------------------------------------------- dispatch

    /**
     * tokens: "0", the verb, then its values (unquoted).
     */
    synchronized SerializableRecord answer(BankData.User user, String[] t) {
        try {
            switch (t[1]) {
                case "acc": return deposits(user, t[2]);
                case "bo": return depositBalance(user, t[2]);
                case "no": return statement(user, t[3], Integer.parseInt(t[2]), null, null);
                case "md": return statement(user, t[5], Integer.parseInt(t[2]), solarDate(t[3]), solarDate(t[4]));
                case "gi": return Records.make(IbanDto.class, "iban", iban(anyDeposit(t[2])));
                case "R": return interests(t[2]);
                case "at": return depositTransfer(user, amount(t[2]), t[3], t[4]);
                case "achTransfer": return achTransfer(user, amount(t[2]), t[3], t[4], t[5]);
                case "tar": return confirm(user, false, t[2], t[3], t[5]);
                case "ar": return confirm(user, true, t[2], null, null);
                case "RtgsStatus": return transferStatus(user, t[2]);
                case "AchStatus": return transferStatus(user, t[4]);
                case "cancelAchTransfer": return cancelAch(user, t[2]);
                case "TransferConstraint": return constraint(user, Long.parseLong(t[2]));
                case "lc": return cards(user, t[3].trim());
                case "cb": return cardBalance(card(user, t[2], t[3], t[4], t[5]));
                case "cs": return cardStatement(card(user, t[2], t[3], t[4], t[5]));
                case "ht": return hotCard(user, card(user, t[2], t[3], t[4], t[5]));
                case "cc": return changePin2(card(user, t[2], t[3], t[4], t[5]), t[6]);
                case "tr": return cardTransfer(user, card(user, t[2], t[4], t[5], t[6]), amount(t[3]), t[7]);
                case "cbp": return cardBill(user, card(user, t[2], t[3], t[4], t[5]), t[6], t[7]);
                case "dbp": return depositBill(user, t[2], t[3], ownDeposit(user, t[4]));
                case "BRP": return billReport(bill(t[2], t[3]));
                case "TOPUP": return topup(user, card(user, t[2], t[3], t[4], t[5]), t[6], amount(t[7]));
                case "gettopup": return topups();
                case "li": return loans(user);
                case "T": return loan(user, loanOf(t[2]));
                case "lo": return loanProducts(t[2]);
                case "LPC": return payLoan(user, card(user, t[2], t[3], t[4], t[5]), null, amount(t[6]), loanOf(t[7]));
                // The zero address stands for the loan's automatic payment deposit.
                case "LP": return payLoan(user, null, ownDeposit(user, Quoting.zeroAddress().equals(t[4])
                        ? loanOf(t[3]).autoPayDeposit : t[4]), amount(t[2]), loanOf(t[3]));
                case "PAYMENTSERVICES": return paymentServices();
                case "PAYMENTSERVICESSMS": return staticPaymentServices();
                case "paymentHistory": return paymentHistory(user);
                case "PAYMENTPREVIEW": return paymentPreview(payment(t[2]), t, 3);
                case "PAYMENT": return pay(user, card(user, t[2], t[3], t[4], t[5]), null, payment(t[6]), t, 7, null, null);
                case "PSD": return pay(user, null, ownDeposit(user, t[2]), payment(t[3]), t, 8, t[4], t[5]);
                case "bp": return addPeriodic(user, t[2], t[3], "BALANCE_SERVICE");
                case "sp": return addPeriodic(user, t[2], t[3], "BILL_SERVICE");
                case "pl": return periodics(user);
                case "PBCA": return cancelPeriodic(user, t[2], t[3], "BALANCE_SERVICE");
                case "PSCA": return cancelPeriodic(user, t[2], t[3], "BILL_SERVICE");
                case "U": return currencyRates(t);
                case "A": return branches(t[2]);
                case "CHEQUESTATUS": return cheques(user, t[2], t[4], t[3]);
                case "LASTCHEQUESSTATUS": return cheques(user, t[2], t[3], null);
                case "cp": return changePassword(user, t[2], t[3]);
                case "CHANGESECONDPASSWORD": return changeSecondPassword(user, t[2], t[3]);
                case "CHANGEUSERNAME": return changeUsername(user, t[3], t[4]);
                default: return error("invalidRequest");
            }
        } catch (Refusal refusal) {
            return error(refusal.getMessage());
        } catch (RuntimeException e) {
            // Too few values, or a value that does not parse.
            return error("invalidRequest");
        }
    }

    // ---------------------------------------------------------------- deposits

    private SerializableRecord deposits(BankData.User user, String number) {
        List<DepositRecord> list = new ArrayList<>();
        if (number.isEmpty()) {
            for (BankData.Deposit d : data.deposits.values()) {
                if (d.owner == user) {
                    list.add(depositRecord(d));
                }
            }
        } else {
            list.add(depositRecord(ownDeposit(user, number)));
        }
        return Records.make(DepositsDto.class, "totalRecord", Short.valueOf((short) list.size()), "depositInterests", list);
    }

    private DepositRecord depositRecord(BankData.Deposit d) {
        return Records.make(DepositRecord.class,
                "number", DepositNumber.of(d.number),
                "group", Byte.valueOf(d.group),
                "currency", Byte.valueOf(d.currency),
                "ibanNumber", iban(d),
                "status", Byte.valueOf(d.status),
                "chequeAsWithdrawal", Boolean.valueOf(d.chequeAsWithdrawal));
    }

    private SerializableRecord depositBalance(BankData.User user, String number) {
        BankData.Deposit d = ownDeposit(user, number);
        DepositBalanceDto balance = Records.make(DepositBalanceDto.class,
                "balance", money(d.balance, d.currency),
                "availableBalance", money(d.balance - d.blocked, d.currency),
                "transactionDate", new Date(),
                "permission", Boolean.TRUE,
                "depositNumber", DepositNumber.of(d.number),
                "blockedAmount", money(d.blocked, d.currency),
                "currency", Byte.valueOf(d.currency));
        return Records.make(DepositBalancesDto.class, "depositBalances", List.of(balance));
    }

    /**
     * The latest moves first, at most count of them, between from and to when given. Each line
     * is the signed amount, then the balance after it (the shape of the card statement's lines).
     */
    private SerializableRecord statement(BankData.User user, String number, int count, Date from, Date to) {
        BankData.Deposit d = ownDeposit(user, number);
        List<DepositStatementDto> lines = new ArrayList<>();
        for (int i = d.moves.size() - 1; i >= 0 && lines.size() < Math.min(count, 127); i--) {
            BankData.Move m = d.moves.get(i);
            if ((from == null || !m.date.before(from)) && (to == null || !m.date.after(to))) {
                lines.add(Records.make(DepositStatementDto.class,
                        "balance", money(m.amount, d.currency),
                        "availableBalance", money(m.balanceAfter, d.currency),
                        "transactionDate", m.date,
                        "description", m.description));
            }
        }
        return Records.make(DepositStatementsDto.class,
                "depositNumber", DepositNumber.of(d.number),
                "permission", Boolean.TRUE,
                "statements", lines,
                "currency", Byte.valueOf(d.currency),
                "date", new Date());
    }

    /**
     * "yyyyMMddHHmmss" in the solar calendar the app's date fields show.
     */
    private static Date solarDate(String text) {
        return new CalendarDate(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(4, 6)),
                Integer.parseInt(text.substring(6, 8)), Integer.parseInt(text.substring(8, 10)),
                Integer.parseInt(text.substring(10, 12)), Integer.parseInt(text.substring(12, 14)))
                .toCalendar().getTime();
    }

    private SerializableRecord interests(String group) {
        List<GroupDepositDto> list = new ArrayList<>();
        for (BankData.Interest i : data.interests) {
            // A group code, "AL" for all, or a deposit type (the code the app shows as the term).
            if (group.equals("AL") || group.equals(i.group) || group.equals(String.valueOf(i.term))) {
                list.add(Records.make(GroupDepositDto.class,
                        "description", i.description,
                        "label", i.label,
                        "type", Byte.valueOf(i.type),
                        "term", Integer.valueOf(i.term),
                        "rate", Double.valueOf(i.rate),
                        "group", i.group));
            }
        }
        if (list.isEmpty()) {
            throw new Refusal("notFound");
        }
        return Records.make(DepositWithGroupInterestsDto.class, "depositInterests", list, "date", new Date());
    }

    // ---------------------------------------------------------------- transfers

    private SerializableRecord depositTransfer(BankData.User user, long amount, String to, String from) {
        BankData.Deposit source = ownDeposit(user, from);
        BankData.Deposit target = anyDeposit(to);
        if (source == target) {
            throw new Refusal("invalidDeposit");
        }
        checkLimit(user, DEPOSIT_SERVICE, amount);
        checkBalance(source.balance - source.blocked, amount);
        Pending p = pending(user, false, amount);
        long requestId = nextRequestId++;
        p.confirm = () -> {
            checkLimit(user, DEPOSIT_SERVICE, amount);
            checkBalance(source.balance - source.blocked, amount);
            String reference = reference();
            move(source, -amount, "Transfer to " + target.number, reference);
            move(target, amount, "Transfer from " + source.number, reference);
            spend(user, DEPOSIT_SERVICE, amount);
            return depositTransferReply(p, user, requestId, source, target, amount, reference);
        };
        pending.put(Long.valueOf(requestId), p);
        return depositTransferReply(p, user, requestId, source, target, amount, null);
    }

    private SerializableRecord depositTransferReply(Pending p, BankData.User user, long requestId, BankData.Deposit source,
                                                    BankData.Deposit target, long amount, String reference) {
        return Records.make(DepositTransferDto2.class,
                "otpConstraint", Boolean.valueOf(p.otp),
                "secondPasswordConstraint", Boolean.valueOf(p.secondPassword),
                "ticketConstraint", Boolean.FALSE,
                "userId", Long.valueOf(user.id),
                "requestId", Long.valueOf(requestId),
                "sourceDeposit", DepositNumber.of(source.number),
                "destinationDeposit", DepositNumber.of(target.number),
                "amount", money(amount, source.currency),
                "destinationDepositOwner", target.owner == null ? "" : target.owner.fullName,
                "referralNumber", reference,
                "currency", Byte.valueOf(source.currency),
                "date", new Date());
    }

    /**
     * An inter-bank transfer to an IBAN. Into one of this bank's own deposits it is done at once;
     * to another bank it stays registered, and can be cancelled, until the bank settles it.
     */
    private SerializableRecord achTransfer(BankData.User user, long amount, String ibanText, String name, String from) {
        BankData.Deposit source = ownDeposit(user, from);
        CompositeId destination = parseIban(ibanText);
        checkLimit(user, DEPOSIT_SERVICE, amount);
        checkBalance(source.balance - source.blocked, amount);
        Pending p = pending(user, false, amount);
        long requestId = nextRequestId++;
        p.confirm = () -> {
            checkLimit(user, DEPOSIT_SERVICE, amount);
            checkBalance(source.balance - source.blocked, amount);
            Transfer transfer = new Transfer();
            transfer.serial = reference();
            transfer.user = user;
            transfer.source = source;
            transfer.amount = amount;
            transfer.statusDate = new Date();
            move(source, -amount, "ACH transfer to " + ibanText + " " + name, transfer.serial);
            BankData.Deposit own = null;
            for (BankData.Deposit d : data.deposits.values()) {
                if (iban(d).equals(destination)) {
                    own = d;
                }
            }
            if (own != null) {
                move(own, amount, "ACH transfer from " + source.number, transfer.serial);
                transfer.status = "DONE";
            } else {
                transfer.status = "REGISTERED";
                transfer.cancelable = true;
            }
            transfers.put(transfer.serial, transfer);
            spend(user, DEPOSIT_SERVICE, amount);
            return achReply(p, requestId, destination, source, amount, transfer.serial, transfer.status);
        };
        pending.put(Long.valueOf(requestId), p);
        return achReply(p, requestId, destination, source, amount, null, null);
    }

    private SerializableRecord achReply(Pending p, long requestId, CompositeId destination, BankData.Deposit source,
                                        long amount, String serial, String status) {
        return Records.make(IbanTransferDto.class,
                "otpConstraint", Boolean.valueOf(p.otp),
                "secondPasswordConstraint", Boolean.valueOf(p.secondPassword),
                "ticketConstraint", Boolean.FALSE,
                "transferId", Long.valueOf(requestId),
                "referenceId", serial,
                "destinationIban", destination,
                "sourceDeposit", DepositNumber.of(source.number),
                "amount", money(amount, source.currency),
                "status", status,
                "currency", Byte.valueOf(source.currency),
                "date", new Date());
    }

    /**
     * "tar REQUEST_ID PIN2 TICKET OTP OTPSYNC" (deposit operations: PIN2 is the second password)
     * or "ar REQUEST_ID [PAYMENT_ID]" (card operations, whose PIN2 came with the inquiry).
     */
    private SerializableRecord confirm(BankData.User user, boolean byCard, String id, String secondPassword, String otp) {
        Long key = Long.valueOf(id);
        Pending p = pending.get(key);
        if (p == null || p.user != user || p.byCard != byCard) {
            throw new Refusal("notFound");
        }
        if (p.secondPassword && !user.secondPassword.equals(secondPassword)) {
            throw new Refusal("invalidPassword");
        }
        if (p.otp && !user.otp.equals(otp)) {
            throw new Refusal("otpException");
        }
        SerializableRecord reply = p.confirm.get();
        pending.remove(key);
        return reply;
    }

    private SerializableRecord transferStatus(BankData.User user, String serial) {
        Transfer transfer = transfers.get(serial);
        if (transfer == null || transfer.user != user) {
            throw new Refusal("notFound");
        }
        return Records.make(IbanTransferStatus.class,
                "serial", transfer.serial,
                "status", transfer.status,
                "statusDate", transfer.statusDate,
                "transferCancelable", Boolean.valueOf(transfer.cancelable));
    }

    private SerializableRecord cancelAch(BankData.User user, String serial) {
        Transfer transfer = transfers.get(serial);
        if (transfer == null || transfer.user != user) {
            throw new Refusal("notFound");
        }
        if (!transfer.cancelable) {
            throw new Refusal("invalidRequest");
        }
        move(transfer.source, transfer.amount, "ACH transfer " + serial + " cancelled", serial);
        transfer.status = "CANCELED";
        transfer.cancelable = false;
        transfer.statusDate = new Date();
        return transferStatus(user, serial);
    }

    private SerializableRecord constraint(BankData.User user, long serviceId) {
        BankData.Constraint c = data.constraints.get(Long.valueOf(serviceId));
        if (c == null) {
            throw new Refusal("notFound");
        }
        return Records.make(ConstraintInfo.class,
                "id", Long.valueOf(serviceId),
                "minTransferAmount", money(c.min, IRR),
                "maxTransferAmount", money(c.max, IRR),
                "remainingToday", money(c.perDay - spentSince(user, serviceId, Calendar.DAY_OF_MONTH), IRR),
                "remainingThisMonth", money(c.perMonth - spentSince(user, serviceId, Calendar.MONTH), IRR),
                "updateTime", new Date());
    }

    private void checkLimit(BankData.User user, long serviceId, long amount) {
        BankData.Constraint c = data.constraints.get(Long.valueOf(serviceId));
        if (amount < c.min) {
            throw new Refusal("invalidAmount");
        }
        if (amount > c.max || spentSince(user, serviceId, Calendar.DAY_OF_MONTH) + amount > c.perDay
                || spentSince(user, serviceId, Calendar.MONTH) + amount > c.perMonth) {
            throw new Refusal("limitExceeded");
        }
    }

    /**
     * What the user moved with the service since the start of this day (DAY_OF_MONTH) or month.
     */
    private long spentSince(BankData.User user, long serviceId, int field) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        if (field == Calendar.MONTH) {
            start.set(Calendar.DAY_OF_MONTH, 1);
        }
        long sum = 0;
        for (Spent s : spent) {
            if (s.user == user && s.serviceId == serviceId && !s.date.before(start.getTime())) {
                sum += s.amount;
            }
        }
        return sum;
    }

    private void spend(BankData.User user, long serviceId, long amount) {
        Spent s = new Spent();
        s.user = user;
        s.serviceId = serviceId;
        s.amount = amount;
        s.date = new Date();
        spent.add(s);
    }

    // ---------------------------------------------------------------- cards

    private SerializableRecord cards(BankData.User user, String pan) {
        List<CardDto> list = new ArrayList<>();
        for (BankData.Card c : data.cards.values()) {
            if (c.owner == user && (pan.isEmpty() || pan.equals(c.pan))) {
                list.add(Records.make(CardDto.class,
                        "cardNumber", PanNumber.of(c.pan),
                        "cardType", Byte.valueOf(c.type),
                        "cardStatus", Byte.valueOf(c.status)));
            }
        }
        if (!pan.isEmpty() && list.isEmpty()) {
            throw new Refusal("invalidCard");
        }
        return Records.make(CardsDto.class, "cards", list);
    }

    private SerializableRecord cardBalance(BankData.Card c) {
        return Records.make(CardBalanceDto.class,
                "pan", PanNumber.of(c.pan),
                "balance", money(c.balance, IRR),
                "availableBalance", money(c.balance, IRR),
                "transactionDate", new Date(),
                "currency", Byte.valueOf(IRR));
    }

    private SerializableRecord cardStatement(BankData.Card c) {
        List<CardStatementDto> lines = new ArrayList<>();
        for (int i = c.moves.size() - 1; i >= 0 && lines.size() < 100; i--) {
            BankData.Move m = c.moves.get(i);
            lines.add(Records.make(CardStatementDto.class,
                    "amount", money(m.amount, IRR),
                    "balance", money(m.balanceAfter, IRR),
                    "transactionDate", m.date,
                    "statementNumber", m.reference == null ? m.description : m.reference));
        }
        return Records.make(CardStatementsDto.class, "pan", PanNumber.of(c.pan), "cardStatements", lines,
                "currency", Byte.valueOf(IRR));
    }

    /**
     * Blocks the card: every later request with it is refused.
     */
    private SerializableRecord hotCard(BankData.User user, BankData.Card c) {
        c.status = 1;
        return Records.make(HotCardDto.class,
                "cardNumber", PanNumber.of(c.pan),
                "requestId", Long.valueOf(reference()),
                "userId", Long.valueOf(user.id));
    }

    private SerializableRecord changePin2(BankData.Card c, String newPin2) {
        if (!newPin2.matches("[0-9]{4,12}")) {
            throw new Refusal("invalidPassword");
        }
        c.pin2 = newPin2;
        return ack();
    }

    /**
     * To a card of this bank, a card of another bank (any PAN that passes the Luhn check), or a
     * deposit of this bank (a number with dashes).
     */
    private SerializableRecord cardTransfer(BankData.User user, BankData.Card source, long amount, String to) {
        BankData.Card targetCard = null;
        BankData.Deposit targetDeposit = null;
        String owner = "";
        if (to.indexOf('-') >= 0) {
            targetDeposit = anyDeposit(to);
            owner = targetDeposit.owner == null ? "" : targetDeposit.owner.fullName;
        } else {
            targetCard = data.cards.get(to);
            if (targetCard != null) {
                owner = targetCard.owner == null ? "" : targetCard.owner.fullName;
            } else if (!luhn(to)) {
                throw new Refusal("invalidCard");
            }
        }
        if (targetCard == source) {
            throw new Refusal("invalidCard");
        }
        checkLimit(user, CARD_SERVICE, amount);
        checkBalance(source.balance, amount);
        Pending p = pending(user, true, amount);
        long requestId = nextRequestId++;
        String name = owner;
        BankData.Card card = targetCard;
        BankData.Deposit deposit = targetDeposit;
        p.confirm = () -> {
            checkLimit(user, CARD_SERVICE, amount);
            checkBalance(source.balance, amount);
            String reference = reference();
            move(source, -amount, "Transfer to " + to, reference);
            if (card != null) {
                move(card, amount, "Transfer from " + source.pan, reference);
            } else if (deposit != null) {
                move(deposit, amount, "Transfer from card " + source.pan, reference);
            }
            spend(user, CARD_SERVICE, amount);
            return cardTransferReply(user, requestId, to, amount, name, Long.valueOf(reference));
        };
        pending.put(Long.valueOf(requestId), p);
        return cardTransferReply(user, requestId, to, amount, name, null);
    }

    private SerializableRecord cardTransferReply(BankData.User user, long requestId, String to, long amount, String owner,
                                                 Long reference) {
        return Records.make(CardTransactionDto.class,
                "userId", Long.valueOf(user.id),
                "requestId", Long.valueOf(requestId),
                "destinationDeposit", DepositNumber.of(to),
                "amount", money(amount, IRR),
                "owner", owner,
                "referenceNumber", reference,
                "paymentId", Boolean.FALSE,
                "currency", Byte.valueOf(IRR),
                "date", new Date());
    }

    private static boolean luhn(String pan) {
        if (!pan.matches("[0-9]{16,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int digit = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    // ---------------------------------------------------------------- bills, top-up, loans

    private SerializableRecord cardBill(BankData.User user, BankData.Card c, String billId, String payId) {
        BankData.Bill bill = unpaidBill(billId, payId);
        checkBalance(c.balance, bill.amount);
        Pending p = pending(user, true, bill.amount);
        long requestId = nextRequestId++;
        p.confirm = () -> {
            checkBalance(c.balance, bill.amount);
            payBill(bill);
            move(c, -bill.amount, "Bill " + bill.title, bill.reference);
            return cardBillReply(user, requestId, bill);
        };
        pending.put(Long.valueOf(requestId), p);
        return cardBillReply(user, requestId, bill);
    }

    private SerializableRecord cardBillReply(BankData.User user, long requestId, BankData.Bill bill) {
        return Records.make(CardBillPaymentDto.class,
                "id", Long.valueOf(bill.billId),
                "payId", Long.valueOf(bill.payId),
                "type", bill.type,
                "referenceNumber", bill.reference,
                "userId", Long.valueOf(user.id),
                "requestId", Long.valueOf(requestId),
                "amount", money(bill.amount, IRR),
                "payTime", bill.payDate,
                "currency", Byte.valueOf(IRR),
                "date", new Date());
    }

    private SerializableRecord depositBill(BankData.User user, String billId, String payId, BankData.Deposit d) {
        BankData.Bill bill = unpaidBill(billId, payId);
        checkBalance(d.balance - d.blocked, bill.amount);
        Pending p = pending(user, false, bill.amount);
        long requestId = nextRequestId++;
        p.confirm = () -> {
            checkBalance(d.balance - d.blocked, bill.amount);
            payBill(bill);
            move(d, -bill.amount, "Bill " + bill.title, bill.reference);
            return depositBillReply(p, user, requestId, bill);
        };
        pending.put(Long.valueOf(requestId), p);
        return depositBillReply(p, user, requestId, bill);
    }

    private SerializableRecord depositBillReply(Pending p, BankData.User user, long requestId, BankData.Bill bill) {
        return Records.make(DepositBillPaymentDto.class,
                "otpConstraint", Boolean.valueOf(p.otp),
                "secondPasswordConstraint", Boolean.valueOf(p.secondPassword),
                "ticketConstraint", Boolean.FALSE,
                "id", Long.valueOf(bill.billId),
                "payId", Long.valueOf(bill.payId),
                "type", bill.type,
                "referenceNumber", bill.reference,
                "userId", Long.valueOf(user.id),
                "requestId", Long.valueOf(requestId),
                "amount", money(bill.amount, IRR),
                "payTime", bill.payDate,
                "currency", Byte.valueOf(IRR));
    }

    private BankData.Bill bill(String billId, String payId) {
        for (BankData.Bill b : data.bills) {
            if (String.valueOf(b.billId).equals(billId) && String.valueOf(b.payId).equals(payId)) {
                return b;
            }
        }
        throw new Refusal("notFound");
    }

    private BankData.Bill unpaidBill(String billId, String payId) {
        BankData.Bill bill = bill(billId, payId);
        if (bill.paid) {
            throw new Refusal("invalidRequest");
        }
        return bill;
    }

    private void payBill(BankData.Bill bill) {
        if (bill.paid) {
            throw new Refusal("invalidRequest");
        }
        bill.paid = true;
        bill.reference = reference();
        bill.payDate = new Date();
    }

    private SerializableRecord billReport(BankData.Bill bill) {
        return Records.make(BillReportDto.class,
                "paid", Boolean.valueOf(bill.paid),
                "title", bill.title,
                "subCompanyCode", bill.subCompany,
                "referenceNumber", bill.reference == null ? "" : bill.reference,
                "amount", money(bill.amount, IRR),
                "type", bill.type,
                "payDate", bill.payDate,
                "currency", Byte.valueOf(IRR));
    }

    /**
     * The operator is found by the number's first three digits (after a leading 0 or 98); the
     * amount must be one it sells. The confirm ("ar") takes the request id the app reads from
     * the reply's fee field.
     */
    private SerializableRecord topup(BankData.User user, BankData.Card c, String phone, long amount) {
        String number = phone.startsWith("98") ? phone.substring(2) : phone.startsWith("0") ? phone.substring(1) : phone;
        BankData.Operator operator = null;
        for (BankData.Operator o : data.operators) {
            for (short prefix : o.prefixes) {
                String text = String.valueOf(prefix);
                if (number.length() >= 3 && number.startsWith(text.substring(Math.max(0, text.length() - 3)))) {
                    operator = o;
                }
            }
        }
        if (operator == null) {
            throw new Refusal("invalidRequest");
        }
        boolean sold = false;
        for (long a : operator.amounts) {
            sold |= a == amount;
        }
        if (!sold) {
            throw new Refusal("invalidAmount");
        }
        checkBalance(c.balance, amount);
        Pending p = pending(user, true, amount);
        long requestId = nextRequestId++;
        BankData.Operator o = operator;
        p.confirm = () -> {
            checkBalance(c.balance, amount);
            String reference = reference();
            move(c, -amount, "Top-up " + o.name + " " + phone, reference);
            return topupReply(o, amount, requestId, reference);
        };
        pending.put(Long.valueOf(requestId), p);
        return topupReply(operator, amount, requestId, null);
    }

    private SerializableRecord topupReply(BankData.Operator o, long amount, long requestId, String reference) {
        return Records.make(TopupDto.class,
                "title", o.name,
                "foreignTitle", o.name,
                "referenceNumber", reference,
                "currency", Byte.valueOf(IRR),
                "amount", money(amount, IRR),
                "appliedAmount", money(amount, IRR),
                "fee", Long.valueOf(requestId));
    }

    private SerializableRecord topups() {
        List<TopupInfoDto> list = new ArrayList<>();
        for (BankData.Operator o : data.operators) {
            Short[] prefixes = new Short[o.prefixes.length];
            for (int i = 0; i < prefixes.length; i++) {
                prefixes[i] = Short.valueOf(o.prefixes[i]);
            }
            MonetaryAmount[] options = new MonetaryAmount[o.amounts.length];
            for (int i = 0; i < options.length; i++) {
                options[i] = money(o.amounts[i], IRR);
            }
            list.add(Records.make(TopupInfoDto.class, "prefix", o.name, "prefixes", prefixes, "options", options));
        }
        return Records.make(TopupListDto.class, "topupInfos", list);
    }

    private SerializableRecord loans(BankData.User user) {
        List<LoanDto2> list = new ArrayList<>();
        for (BankData.Loan l : data.loans.values()) {
            if (l.owner == user) {
                list.add(Records.make(LoanDto2.class,
                        "loanNumber", DepositNumber2.of(Long.valueOf(l.number)),
                        "amount", money(l.amount, IRR),
                        "status", status(l),
                        "isPayable", Boolean.valueOf(unpaid(l) > 0),
                        "loanListStatus", listStatus(l),
                        "detailAvailable", Boolean.TRUE,
                        "currency", Byte.valueOf(IRR)));
            }
        }
        return Records.make(LoansDto.class, "userId", Long.valueOf(user.id), "loans", list);
    }

    private SerializableRecord loan(BankData.User user, BankData.Loan l) {
        Date now = new Date();
        int paidCount = 0;
        int matured = 0;
        int immature = 0;
        long maturedAmount = 0;
        Date firstUnpaid = null;
        for (BankData.Instalment i : l.instalments) {
            if (i.paid) {
                paidCount++;
            } else if (i.due.after(now)) {
                immature++;
            } else {
                matured++;
                maturedAmount += i.amount;
                if (firstUnpaid == null) {
                    firstUnpaid = i.due;
                }
            }
        }
        int delay = firstUnpaid == null ? 0 : (int) ((now.getTime() - firstUnpaid.getTime()) / 86400000L);
        return Records.make(LoanDto.class,
                "loanNumber", DepositNumber2.of(Long.valueOf(l.number)),
                "amount", money(l.amount, IRR),
                "status", status(l),
                "countOfPaid", Integer.valueOf(paidCount),
                "countOfMaturedUnpaid", Integer.valueOf(matured),
                "countOfImmatureUnpaid", Integer.valueOf(immature),
                "delayForFirstUnpaid", Integer.valueOf(delay),
                "penalty", Double.valueOf(l.penalty),
                "totalMaturedUnpaidAmount", money(maturedAmount, IRR),
                "automaticPaymentAccountNumber", l.autoPayDeposit,
                "mine", Boolean.valueOf(l.owner == user),
                "payable", Boolean.valueOf(immature + matured > 0),
                "loanListStatus", listStatus(l),
                "type", Byte.valueOf(l.currency),
                "date", now);
    }

    private static long unpaid(BankData.Loan l) {
        long sum = 0;
        for (BankData.Instalment i : l.instalments) {
            sum += i.paid ? 0 : i.amount;
        }
        return sum;
    }

    private static String status(BankData.Loan l) {
        return unpaid(l) == 0 ? "SETTLED" : l.status;
    }

    private static String listStatus(BankData.Loan l) {
        Date now = new Date();
        boolean immature = false;
        boolean matured = false;
        for (BankData.Instalment i : l.instalments) {
            if (!i.paid) {
                immature |= i.due.after(now);
                matured |= !i.due.after(now);
            }
        }
        return immature ? "LOAN_HAS_IMMATURE_UNPAID" : matured ? "LOAN_HAS_NOT_IMMATURE_UNPAID" : "LOAN_HAS_NOT_IMMATURE";
    }

    private SerializableRecord loanProducts(String code) {
        List<LoanInfoDto> list = new ArrayList<>();
        for (BankData.LoanProduct p : data.loanProducts) {
            if (code.equals("LOAN") || code.equals(p.code)) {
                list.add(Records.make(LoanInfoDto.class,
                        "code", p.code,
                        "description", p.description,
                        "title", p.title,
                        "balance", Double.valueOf(p.rate)));
            }
        }
        if (list.isEmpty()) {
            throw new Refusal("notFound");
        }
        return Records.make(LoansInfoDto.class, "loanInfos", list, "date", new Date());
    }

    /**
     * Pays instalments oldest first; what is left over is taken off the next one.
     */
    private SerializableRecord payLoan(BankData.User user, BankData.Card card, BankData.Deposit deposit, long amount,
                                       BankData.Loan loan) {
        if (amount > unpaid(loan)) {
            throw new Refusal("invalidAmount");
        }
        checkBalance(card != null ? card.balance : deposit.balance - deposit.blocked, amount);
        Pending p = pending(user, card != null, amount);
        long requestId = nextRequestId++;
        p.confirm = () -> {
            if (amount > unpaid(loan)) {
                throw new Refusal("invalidAmount");
            }
            checkBalance(card != null ? card.balance : deposit.balance - deposit.blocked, amount);
            String reference = reference();
            String text = "Loan " + DepositNumber2.of(Long.valueOf(loan.number)).getFormatted() + " instalment";
            if (card != null) {
                move(card, -amount, text, reference);
            } else {
                move(deposit, -amount, text, reference);
            }
            long left = amount;
            for (BankData.Instalment i : loan.instalments) {
                if (!i.paid && left > 0) {
                    long part = Math.min(left, i.amount);
                    i.amount -= part;
                    left -= part;
                    i.paid = i.amount == 0;
                    if (i.paid) {
                        i.amount = part;
                    }
                }
            }
            return payLoanReply(p, requestId, loan, card, amount, reference);
        };
        pending.put(Long.valueOf(requestId), p);
        return payLoanReply(p, requestId, loan, card, amount, null);
    }

    private SerializableRecord payLoanReply(Pending p, long requestId, BankData.Loan loan, BankData.Card card, long amount,
                                            String reference) {
        return Records.make(PayLoanDto.class,
                "otpConstraint", Boolean.valueOf(p.otp),
                "secondPasswordConstraint", Boolean.valueOf(p.secondPassword),
                "ticketConstraint", Boolean.FALSE,
                "documentNumber", reference,
                "documentTitle", reference == null ? null : "Loan instalment",
                "loanNumber", DepositNumber2.of(Long.valueOf(loan.number)),
                "price", money(amount, IRR),
                "requestId", Long.valueOf(requestId),
                "pan", card == null ? null : PanNumber.of(card.pan),
                "loanOwner", loan.owner == null ? "" : loan.owner.fullName,
                "isPayIdRequired", Boolean.FALSE,
                "currency", Byte.valueOf(IRR));
    }

    /**
     * A loan by its number: plain digits or grouped with dots (a.bbb.cccccccc.ddd).
     */
    private BankData.Loan loanOf(String text) {
        long number;
        try {
            String[] parts = text.split("\\.");
            if (parts.length == 4) {
                number = Long.parseLong(parts[0] + String.format("%03d%08d%03d", Long.parseLong(parts[1]),
                        Long.parseLong(parts[2]), Long.parseLong(parts[3])));
            } else {
                number = Long.parseLong(text);
            }
        } catch (NumberFormatException e) {
            throw new Refusal("notFound");
        }
        BankData.Loan loan = data.loans.get(Long.valueOf(number));
        if (loan == null) {
            throw new Refusal("notFound");
        }
        return loan;
    }

    // ---------------------------------------------------------------- payment services

    /**
     * The catalogue as a tree: groups under their parent group, payments with their fields
     * under their group. PaymentServicesDto's write() flattens it for the wire.
     */
    private SerializableRecord paymentServices() {
        return Records.make(PaymentServicesDto.class, "services", serviceGroups("-1"));
    }

    private List<PaymentServiceDto> serviceGroups(String parent) {
        List<PaymentServiceDto> list = new ArrayList<>();
        for (BankData.ServiceGroup g : data.serviceGroups) {
            if (g.parent.equals(parent)) {
                List<PaymentDetailDto> payments = new ArrayList<>();
                for (BankData.Payment p : data.payments.values()) {
                    if (p.group.equals(g.id)) {
                        payments.add(paymentDetail(p));
                    }
                }
                list.add(Records.make(PaymentServiceDto.class,
                        "id", g.id,
                        "title", g.title,
                        "foreignTitle", g.foreignTitle,
                        "payments", payments,
                        "childGroupPayments", serviceGroups(g.id)));
            }
        }
        return list;
    }

    private PaymentDetailDto paymentDetail(BankData.Payment p) {
        List<InputParametersDto> fields = new ArrayList<>();
        for (String[] f : p.params) {
            fields.add(Records.make(InputParametersDto.class,
                    "identifier", f[0],
                    "title", f[1],
                    "foreignTitle", f[2],
                    "minValueLength", Short.valueOf(f[3]),
                    "maxValueLength", Short.valueOf(f[4]),
                    "defaultValue", ""));
        }
        return Records.make(PaymentDetailDto.class,
                "id", p.id,
                "order", Integer.valueOf(p.order),
                "title", p.title,
                "foreignTitle", p.foreignTitle,
                "description", p.description,
                "foreignDescription", p.description,
                // 0 for a price the user enters: the elements of a record array share one set of
                // presence flags, so no element may leave a field out.
                "fixAmount", Double.valueOf(p.fixAmount),
                "currency", Byte.valueOf(IRR),
                "inputParameters", fields);
    }

    /**
     * For the SMS menu: the places (orders) in the app's built-in catalogue of the payments this
     * bank offers, each with the payment's id.
     */
    private SerializableRecord staticPaymentServices() {
        List<Short> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (BankData.Payment p : data.payments.values()) {
            ids.add(Short.valueOf((short) p.order));
            names.add(p.id);
        }
        return Records.make(StaticPaymentServicesDto.class,
                "enablePayments", ids.toArray(new Short[0]),
                "paymentsId", names.toArray(new String[0]));
    }

    private BankData.Payment payment(String id) {
        BankData.Payment p = data.payments.get(id);
        if (p == null) {
            throw new Refusal("notFound");
        }
        return p;
    }

    /**
     * The PARAMn VALn pairs from index first on, checked against the payment's fields; the
     * literal "null" marks an unused pair.
     */
    private static List<String[]> values(BankData.Payment p, String[] t, int first) {
        List<String[]> values = new ArrayList<>();
        for (int i = first; i < first + 10; i += 2) {
            if (!t[i].equals("null")) {
                values.add(new String[] {t[i], t[i + 1]});
            }
        }
        for (String[] f : p.params) {
            String value = null;
            for (String[] v : values) {
                value = v[0].equals(f[0]) ? v[1] : value;
            }
            if (value == null || value.length() < Integer.parseInt(f[3]) || value.length() > Integer.parseInt(f[4])) {
                throw new Refusal("invalidRequest");
            }
        }
        return values;
    }

    /**
     * A fixed price, else the value of the field named "amount".
     */
    private static long price(BankData.Payment p, List<String[]> values) {
        if (p.fixAmount > 0) {
            return p.fixAmount;
        }
        for (String[] v : values) {
            if (v[0].equals("amount")) {
                return amount(v[1]);
            }
        }
        throw new Refusal("invalidAmount");
    }

    private List<PaymentParameterDto> parameters(BankData.Payment p, List<String[]> values, Date date) {
        List<PaymentParameterDto> list = new ArrayList<>();
        for (String[] v : values) {
            String title = v[0];
            String foreignTitle = v[0];
            for (String[] f : p.params) {
                if (f[0].equals(v[0])) {
                    title = f[1];
                    foreignTitle = f[2];
                }
            }
            list.add(Records.make(PaymentParameterDto.class,
                    "id", v[0], "title", title, "foreignTitle", foreignTitle, "value", v[1], "date", date));
        }
        return list;
    }

    private SerializableRecord paymentPreview(BankData.Payment p, String[] t, int first) {
        List<String[]> values = values(p, t, first);
        long amount = price(p, values);
        return Records.make(PaymentPreviewDto.class,
                "title", p.title,
                "foreignTitle", p.foreignTitle,
                "amount", money(amount, IRR),
                "otpConstraint", Boolean.valueOf(amount >= Long.parseLong(data.setting("otpFrom"))),
                "secondPasswordConstraint", Boolean.valueOf(amount >= Long.parseLong(data.setting("secondPasswordFrom"))),
                "ticketConstraint", Boolean.FALSE,
                "currency", Byte.valueOf(IRR),
                "taxes", parameters(p, values, null));
    }

    /**
     * A payment in one step: by card ("PAYMENT", PIN2 checked with the card) or from a deposit
     * ("PSD", with the second password and OTP the preview asked for).
     */
    private SerializableRecord pay(BankData.User user, BankData.Card card, BankData.Deposit deposit, BankData.Payment p,
                                   String[] t, int first, String secondPassword, String otp) {
        List<String[]> values = values(p, t, first);
        long amount = price(p, values);
        if (deposit != null) {
            if (amount >= Long.parseLong(data.setting("secondPasswordFrom")) && !user.secondPassword.equals(secondPassword)) {
                throw new Refusal("invalidPassword");
            }
            if (amount >= Long.parseLong(data.setting("otpFrom")) && !user.otp.equals(otp)) {
                throw new Refusal("otpException");
            }
        }
        checkBalance(card != null ? card.balance : deposit.balance - deposit.blocked, amount);
        Paid done = new Paid();
        done.user = user;
        done.payment = p;
        done.values = values;
        done.reference = reference();
        done.channel = card != null ? "CARD" : "DEPOSIT";
        done.amount = amount;
        done.date = new Date();
        if (card != null) {
            move(card, -amount, p.title, done.reference);
        } else {
            move(deposit, -amount, p.title, done.reference);
        }
        paid.add(done);
        return paidReply(done);
    }

    private SerializableRecord paidReply(Paid done) {
        return Records.make(PaymentParametersDto.class,
                "parameters", parameters(done.payment, done.values, done.date),
                "referenceNum", done.reference,
                "description", done.payment.title,
                "channel", done.channel,
                "amount", money(done.amount, IRR),
                "currency", Byte.valueOf(IRR));
    }

    private SerializableRecord paymentHistory(BankData.User user) {
        List<SerializableRecord> list = new ArrayList<>();
        for (int i = paid.size() - 1; i >= 0 && list.size() < 127; i--) {
            if (paid.get(i).user == user) {
                list.add(paidReply(paid.get(i)));
            }
        }
        return Records.make(PaymentParametersDto2.class, "paymentParameters", list);
    }

    // ---------------------------------------------------------------- periodic services

    private SerializableRecord addPeriodic(BankData.User user, String days, String number, String type) {
        BankData.Deposit d = ownDeposit(user, number);
        short length = Short.parseShort(days);
        if (length != 1 && length != 7 && length != 30) {
            throw new Refusal("invalidRequest");
        }
        for (BankData.Periodic p : data.periodics) {
            if (p.owner == user && p.deposit.equals(d.number) && p.requestType.equals(type)) {
                throw new Refusal("invalidRequest");
            }
        }
        BankData.Periodic p = new BankData.Periodic();
        p.id = Long.parseLong(reference());
        p.owner = user;
        p.deposit = d.number;
        p.days = length;
        p.requestType = type;
        data.periodics.add(p);
        return Records.make(RtgsTransferDto.class, "referenceId", String.valueOf(p.id));
    }

    private SerializableRecord periodics(BankData.User user) {
        List<PeriodicRequestDto> list = new ArrayList<>();
        for (BankData.Periodic p : data.periodics) {
            if (p.owner == user) {
                list.add(Records.make(PeriodicRequestDto.class,
                        "depositNumber", DepositNumber.of(p.deposit),
                        "durationLength", Short.valueOf((short) 1),
                        "durationType", p.days == 1 ? "DAILY" : p.days == 7 ? "WEEKLY" : "MONTHLY",
                        "requestType", p.requestType,
                        "id", Long.valueOf(p.id)));
            }
        }
        return Records.make(PeriodicRequestsDto.class, "periodicRequests", list);
    }

    private SerializableRecord cancelPeriodic(BankData.User user, String days, String number, String type) {
        BankData.Deposit d = ownDeposit(user, number);
        for (BankData.Periodic p : data.periodics) {
            if (p.owner == user && p.deposit.equals(d.number) && p.requestType.equals(type)
                    && String.valueOf(p.days).equals(days)) {
                data.periodics.remove(p);
                return ack();
            }
        }
        throw new Refusal("notFound");
    }

    // ---------------------------------------------------------------- other

    /**
     * "U CUR_n ... CUR_1 L=x": three-letter codes, or ALL.
     */
    private SerializableRecord currencyRates(String[] t) {
        List<String> wanted = new ArrayList<>();
        for (int i = 2; i < t.length && !t[i].startsWith("L="); i++) {
            wanted.add(t[i]);
        }
        List<CurrencyRateDto> list = new ArrayList<>();
        for (BankData.Rate r : data.rates) {
            if (wanted.contains("ALL") || wanted.contains(r.currency)) {
                list.add(Records.make(CurrencyRateDto.class,
                        "currencyCode", Byte.valueOf(currency(r.currency)),
                        "buyPrice", money(r.buy, IRR),
                        "sellPrice", money(r.sell, IRR)));
            }
        }
        if (list.isEmpty()) {
            throw new Refusal("notFound");
        }
        return Records.make(CurrencyRatesDto.class,
                "currencyRates", list,
                "ratesVersion", Integer.valueOf(data.setting("ratesVersion")),
                "date", new Date());
    }

    private static byte currency(String alpha) {
        for (int i = 0; i < 256; i++) {
            if (alpha.equals(CurrencyCodes.getAlphaCode((byte) i))) {
                return (byte) i;
            }
        }
        throw new Refusal("notFound");
    }

    private SerializableRecord branches(String text) {
        String query = text.trim().toLowerCase();
        List<BranchDto> list = new ArrayList<>();
        for (BankData.Branch b : data.branches) {
            // "all" is the app's query for every branch (a blank search, the list's refresh).
            if (query.equals("all") || b.code.equals(query) || b.name.toLowerCase().contains(query)
                    || b.address.toLowerCase().contains(query)) {
                list.add(Records.make(BranchDto.class,
                        "address", b.address,
                        "faxNumber", b.fax,
                        "phoneNumber", b.phone,
                        "name", b.name,
                        "branchCode", b.code));
            }
        }
        if (list.isEmpty() || query.isEmpty()) {
            throw new Refusal("notFound");
        }
        return Records.make(BranchesDto.class, "branches", list, "date", new Date());
    }

    /**
     * Type "M": a cheque of the user's own deposit; "T": a cheque the user was given, of any
     * deposit of this bank. With a number, that one cheque; else the deposit's cheques.
     */
    private SerializableRecord cheques(BankData.User user, String type, String number, String chequeNo) {
        BankData.Deposit d = type.equals("M") ? ownDeposit(user, number) : anyDeposit(number);
        List<ChequeDto> list = new ArrayList<>();
        for (BankData.Cheque c : data.cheques) {
            if (c.deposit.equals(d.number) && c.type.equals(type)
                    && (chequeNo == null || String.valueOf(c.number).equals(chequeNo))) {
                list.add(Records.make(ChequeDto.class,
                        "number", Long.valueOf(c.number),
                        "amount", money(c.amount, d.currency),
                        "status", c.status,
                        "type", c.type,
                        "changeStatusDate", c.changed == null ? c.registered : c.changed,
                        "registerDate", c.registered,
                        "currency", Byte.valueOf(d.currency)));
            }
        }
        if (list.isEmpty()) {
            throw new Refusal("notFound");
        }
        return Records.make(ChequesDto.class, "cheques", list);
    }

    private SerializableRecord changePassword(BankData.User user, String old, String password) {
        if (!user.password.equals(old) || password.length() < 6 || password.equals(old)) {
            throw new Refusal("invalidPassword");
        }
        user.password = password;
        user.forceChangePassword = false;
        user.passwordExpires = new Date(System.currentTimeMillis()
                + Long.parseLong(data.setting("passwordLifeDays")) * 86400000L);
        return ack();
    }

    private SerializableRecord changeSecondPassword(BankData.User user, String old, String password) {
        if (!user.secondPassword.equals(old) || !password.matches("[0-9]{4,12}")) {
            throw new Refusal("invalidPassword");
        }
        user.secondPassword = password;
        return ack();
    }

    private SerializableRecord changeUsername(BankData.User user, String old, String name) {
        if (!user.name.equals(old)) {
            throw new Refusal("invalidRequest");
        }
        if (!name.matches("[A-Za-z][A-Za-z0-9_.]{3,19}") || data.user(name) != null) {
            throw new Refusal("invalidPatternUserName");
        }
        user.name = name;
        user.forceChangeUsername = false;
        return ack();
    }

    // ---------------------------------------------------------------- helpers

    /**
     * The reply of operations that only report success: a tracking number.
     */
    private SerializableRecord ack() {
        return Records.make(RtgsTransferDto.class, "referenceId", reference());
    }

    private Pending pending(BankData.User user, boolean byCard, long amount) {
        Pending p = new Pending();
        p.user = user;
        p.byCard = byCard;
        // Card operations are confirmed by the PIN2 given with the inquiry.
        p.secondPassword = !byCard && amount >= Long.parseLong(data.setting("secondPasswordFrom"));
        p.otp = !byCard && amount >= Long.parseLong(data.setting("otpFrom"));
        return p;
    }

    private String reference() {
        return String.valueOf(nextReference++);
    }

    private static void move(BankData.Deposit d, long amount, String description, String reference) {
        d.balance += amount;
        d.moves.add(move(amount, d.balance, description, reference));
    }

    private static void move(BankData.Card c, long amount, String description, String reference) {
        c.balance += amount;
        c.moves.add(move(amount, c.balance, description, reference));
    }

    private static BankData.Move move(long amount, long balance, String description, String reference) {
        BankData.Move m = new BankData.Move();
        m.date = new Date();
        m.amount = amount;
        m.balanceAfter = balance;
        m.description = description;
        m.reference = reference;
        return m;
    }

    private static void checkBalance(long available, long amount) {
        if (available < amount) {
            throw new Refusal("insufficientBalance");
        }
    }

    private static long amount(String text) {
        if (!text.matches("[0-9]{1,15}") || Long.parseLong(text) <= 0) {
            throw new Refusal("invalidAmount");
        }
        return Long.parseLong(text);
    }

    private static MonetaryAmount money(long amount, byte currency) {
        // Scale -1: a whole amount, shown without a fraction.
        return MonetaryAmount.of(Long.valueOf(amount), Byte.valueOf((byte) -1), Byte.valueOf(currency));
    }

    private BankData.Deposit anyDeposit(String number) {
        BankData.Deposit d;
        try {
            d = data.deposits.get(DepositNumber.of(number).getNumber());
        } catch (RuntimeException e) {
            d = null;
        }
        if (d == null) {
            throw new Refusal("invalidDeposit");
        }
        return d;
    }

    private BankData.Deposit ownDeposit(BankData.User user, String number) {
        BankData.Deposit d = anyDeposit(number);
        if (d.owner != user) {
            throw new Refusal("invalidDeposit");
        }
        return d;
    }

    /**
     * The user's own card, open, with the CVV2 and expiry (YYMM) it has; a wrong PIN2 is a wrong
     * password.
     */
    private BankData.Card card(BankData.User user, String pin2, String pan, String cvv2, String expire) {
        BankData.Card c = data.cards.get(pan);
        if (c == null || c.owner != user || c.status != 0 || !c.cvv2.equals(cvv2) || !c.expire.equals(expire)) {
            throw new Refusal("invalidCard");
        }
        if (!c.pin2.equals(pin2)) {
            throw new Refusal("invalidPassword");
        }
        return c;
    }

    /**
     * IR, two check digits, the bank's code, 0, and the deposit's 18 digits (ISO 13616).
     */
    private CompositeId iban(BankData.Deposit d) {
        String bban = data.setting("bankCode") + "0" + String.format("%018d", d.key);
        int check = 98 - new BigInteger(bban + "182700").mod(BigInteger.valueOf(97)).intValue();
        String digits = String.format("%02d", check) + bban;
        return CompositeId.of(Long.valueOf(digits.substring(0, 15)), Integer.valueOf(digits.substring(15)));
    }

    private static CompositeId parseIban(String text) {
        String iban = text.toUpperCase();
        if (!iban.matches("IR[0-9]{24}")
                || !new BigInteger(iban.substring(4) + "1827" + iban.substring(2, 4)).mod(BigInteger.valueOf(97)).equals(BigInteger.ONE)) {
            throw new Refusal("invalidRequest");
        }
        return CompositeId.of(Long.valueOf(iban.substring(2, 17)), Integer.valueOf(iban.substring(17)));
    }
}
