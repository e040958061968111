package bankstub;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.DepositNumber;

/**
 * Part of the stand-in of the bank's server (stubs/), for running and testing the app here.
 * The bank's data: read at start from the data file (stubs/bank-data.txt, one record a line,
 * fields split by '|'), changed in memory while the server runs.
 */
final class BankData {

    static final class User {
        String name;
        String password;
        String secondPassword;
        long id;
        String fullName;
        String otp;
        Date passwordExpires;
        boolean forceChangePassword;
        boolean forceChangeUsername;
        Date lastLogin;
    }

    static final class Card {
        String pan;
        User owner;
        String pin2;
        String cvv2;
        String expire;
        long balance;
        byte type;
        byte status;
        final List<Move> moves = new ArrayList<>();
    }

    static final class Deposit {
        String number;
        long key;
        User owner;
        byte group;
        byte currency;
        long balance;
        long blocked;
        byte status;
        boolean chequeAsWithdrawal;
        final List<Move> moves = new ArrayList<>();
    }

    /**
     * One line of a statement: signed amount, the balance after it, when, what.
     */
    static final class Move {
        Date date;
        long amount;
        long balanceAfter;
        String description;
        String reference;
    }

    static final class Loan {
        long number;
        User owner;
        String product;
        long amount;
        String status;
        double penalty;
        String autoPayDeposit;
        byte type;
        byte currency;
        final List<Instalment> instalments = new ArrayList<>();
    }

    static final class Instalment {
        Date due;
        long amount;
        boolean paid;
    }

    static final class Cheque {
        String deposit;
        long number;
        String type;
        long amount;
        String status;
        Date registered;
        Date changed;
    }

    static final class Bill {
        long billId;
        long payId;
        String type;
        long amount;
        String title;
        String subCompany;
        boolean paid;
        String reference;
        Date payDate;
    }

    static final class ServiceGroup {
        String id;
        String parent;
        String title;
        String foreignTitle;
    }

    static final class Payment {
        String id;
        String group;
        int order;
        String title;
        String foreignTitle;
        String description;
        long fixAmount;
        final List<String[]> params = new ArrayList<>();
    }

    static final class Operator {
        String name;
        short[] prefixes;
        long[] amounts;
    }

    static final class Branch {
        String code;
        String name;
        String address;
        String phone;
        String fax;
    }

    static final class Rate {
        String currency;
        long buy;
        long sell;
    }

    static final class Interest {
        String group;
        String label;
        String description;
        byte type;
        int term;
        double rate;
    }

    static final class Periodic {
        long id;
        User owner;
        String deposit;
        short days;
        String requestType;
    }

    static final class LoanProduct {
        String code;
        String title;
        String description;
        double rate;
    }

    static final class Constraint {
        long serviceId;
        long min;
        long max;
        long perDay;
        long perMonth;
    }

    final Map<String, String> settings = new LinkedHashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<Long, Deposit> deposits = new LinkedHashMap<>();
    final Map<Long, Loan> loans = new LinkedHashMap<>();
    final List<Cheque> cheques = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final List<ServiceGroup> serviceGroups = new ArrayList<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final List<Operator> operators = new ArrayList<>();
    final List<Branch> branches = new ArrayList<>();
    final List<Rate> rates = new ArrayList<>();
    final List<Interest> interests = new ArrayList<>();
    final List<Periodic> periodics = new ArrayList<>();
    final List<LoanProduct> loanProducts = new ArrayList<>();
    final Map<Long, Constraint> constraints = new LinkedHashMap<>();

    static BankData read(Path file) throws IOException {
        BankData data = new BankData();
        int lineNo = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                data.add(line.split("\\|", -1));
            } catch (RuntimeException | ParseException e) {
                throw new IOException(file + ":" + lineNo + ": " + e, e);
            }
        }
        return data;
    }

    String setting(String name) {
        String value = settings.get(name);
        if (value == null) {
            throw new IllegalStateException("data file has no setting " + name);
        }
        return value;
    }

    User user(String name) {
        for (User user : users) {
            if (user.name.equals(name)) {
                return user;
            }
        }
        return null;
    }

    private void add(String[] f) throws ParseException {
        switch (f[0]) {
            case "setting":
                settings.put(f[1], f[2]);
                break;
            case "user": {
                User u = new User();
                u.name = f[1];
                u.password = f[2];
                u.secondPassword = f[3];
                u.id = Long.parseLong(f[4]);
                u.fullName = f[5];
                u.otp = f[6];
                u.passwordExpires = new Date(System.currentTimeMillis() + Long.parseLong(f[7]) * 86400000L);
                u.forceChangePassword = Boolean.parseBoolean(f[8]);
                u.forceChangeUsername = Boolean.parseBoolean(f[9]);
                users.add(u);
                break;
            }
            case "card": {
                Card c = new Card();
                c.pan = f[1];
                c.owner = user(f[2]);
                c.pin2 = f[3];
                c.cvv2 = f[4];
                c.expire = f[5];
                c.balance = Long.parseLong(f[6]);
                c.type = Byte.parseByte(f[7]);
                c.status = Byte.parseByte(f[8]);
                cards.put(c.pan, c);
                break;
            }
            case "deposit": {
                Deposit d = new Deposit();
                d.number = f[1];
                d.key = DepositNumber.of(f[1]).getNumber().longValue();
                d.owner = user(f[2]);
                d.group = Byte.parseByte(f[3]);
                d.currency = Byte.parseByte(f[4]);
                d.balance = Long.parseLong(f[5]);
                d.blocked = Long.parseLong(f[6]);
                d.status = Byte.parseByte(f[7]);
                d.chequeAsWithdrawal = Boolean.parseBoolean(f[8]);
                deposits.put(Long.valueOf(d.key), d);
                break;
            }
            case "tx":
            case "cardtx": {
                // History, oldest first; the balance after each line is worked back from the
                // current balance once the file is read (see history()).
                Move m = new Move();
                m.date = date(f[2]);
                m.amount = Long.parseLong(f[3]);
                m.description = f[4];
                if (f[0].equals("tx")) {
                    deposits.get(DepositNumber.of(f[1]).getNumber()).moves.add(m);
                } else {
                    cards.get(f[1]).moves.add(m);
                }
                break;
            }
            case "loan": {
                Loan l = new Loan();
                l.number = Long.parseLong(f[1]);
                l.owner = user(f[2]);
                l.product = f[3];
                l.amount = Long.parseLong(f[4]);
                l.status = f[5];
                l.penalty = Double.parseDouble(f[6]);
                l.autoPayDeposit = f[7];
                l.type = Byte.parseByte(f[8]);
                l.currency = Byte.parseByte(f[9]);
                loans.put(Long.valueOf(l.number), l);
                break;
            }
            case "instalment": {
                Instalment i = new Instalment();
                i.due = date(f[2]);
                i.amount = Long.parseLong(f[3]);
                i.paid = Boolean.parseBoolean(f[4]);
                loans.get(Long.valueOf(f[1])).instalments.add(i);
                break;
            }
            case "cheque": {
                Cheque c = new Cheque();
                c.deposit = f[1];
                c.number = Long.parseLong(f[2]);
                c.type = f[3];
                c.amount = Long.parseLong(f[4]);
                c.status = f[5];
                c.registered = date(f[6]);
                c.changed = f[7].isEmpty() ? null : date(f[7]);
                cheques.add(c);
                break;
            }
            case "bill": {
                Bill b = new Bill();
                b.billId = Long.parseLong(f[1]);
                b.payId = Long.parseLong(f[2]);
                b.type = f[3];
                b.amount = Long.parseLong(f[4]);
                b.title = f[5];
                b.subCompany = f[6];
                b.paid = Boolean.parseBoolean(f[7]);
                bills.add(b);
                break;
            }
            case "group": {
                ServiceGroup g = new ServiceGroup();
                g.id = f[1];
                g.parent = f[2];
                g.title = f[3];
                g.foreignTitle = f[4];
                serviceGroups.add(g);
                break;
            }
            case "payment": {
                Payment p = new Payment();
                p.id = f[1];
                p.group = f[2];
                p.order = Integer.parseInt(f[3]);
                p.title = f[4];
                p.foreignTitle = f[5];
                p.description = f[6];
                p.fixAmount = Long.parseLong(f[7]);
                payments.put(p.id, p);
                break;
            }
            case "param":
                payments.get(f[1]).params.add(new String[] {f[2], f[3], f[4], f[5], f[6]});
                break;
            case "operator": {
                Operator o = new Operator();
                o.name = f[1];
                String[] prefixes = f[2].split(",");
                o.prefixes = new short[prefixes.length];
                for (int i = 0; i < prefixes.length; i++) {
                    o.prefixes[i] = Short.parseShort(prefixes[i]);
                }
                String[] amounts = f[3].split(",");
                o.amounts = new long[amounts.length];
                for (int i = 0; i < amounts.length; i++) {
                    o.amounts[i] = Long.parseLong(amounts[i]);
                }
                operators.add(o);
                break;
            }
            case "branch": {
                Branch b = new Branch();
                b.code = f[1];
                b.name = f[2];
                b.address = f[3];
                b.phone = f[4];
                b.fax = f[5];
                branches.add(b);
                break;
            }
            case "rate": {
                Rate r = new Rate();
                r.currency = f[1];
                r.buy = Long.parseLong(f[2]);
                r.sell = Long.parseLong(f[3]);
                rates.add(r);
                break;
            }
            case "interest": {
                Interest i = new Interest();
                i.group = f[1];
                i.label = f[2];
                i.description = f[3];
                i.type = Byte.parseByte(f[4]);
                i.term = Integer.parseInt(f[5]);
                i.rate = Double.parseDouble(f[6]);
                interests.add(i);
                break;
            }
            case "periodic": {
                Periodic p = new Periodic();
                p.id = Long.parseLong(f[1]);
                p.deposit = f[2];
                p.owner = deposits.get(DepositNumber.of(f[2]).getNumber()).owner;
                p.days = Short.parseShort(f[3]);
                p.requestType = f[4];
                periodics.add(p);
                break;
            }
            case "loanproduct": {
                LoanProduct p = new LoanProduct();
                p.code = f[1];
                p.title = f[2];
                p.description = f[3];
                p.rate = Double.parseDouble(f[4]);
                loanProducts.add(p);
                break;
            }
            case "constraint": {
                Constraint c = new Constraint();
                c.serviceId = Long.parseLong(f[1]);
                c.min = Long.parseLong(f[2]);
                c.max = Long.parseLong(f[3]);
                c.perDay = Long.parseLong(f[4]);
                c.perMonth = Long.parseLong(f[5]);
                constraints.put(Long.valueOf(c.serviceId), c);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown record kind " + f[0]);
        }
    }

    /**
     * Works each statement's running balance back from the current balance.
     */
    void history() {
        for (Deposit d : deposits.values()) {
            runningBalance(d.moves, d.balance);
        }
        for (Card c : cards.values()) {
            runningBalance(c.moves, c.balance);
        }
    }

    private static void runningBalance(List<Move> moves, long balance) {
        for (int i = moves.size() - 1; i >= 0; i--) {
            moves.get(i).balanceAfter = balance;
            balance -= moves.get(i).amount;
        }
    }

    static Date date(String text) throws ParseException {
        return new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd").parse(text);
    }
}
