PRAGMA user_version = 8;
create table rt_121517 (age integer, sex text, insuyear integer, payendyear integer, rate real);
-- rt_121517: base rows at ages 0, 10, 20, 30, 40, 50, 60
insert into rt_121517 values
(0,'0',20,10,1.5),(0,'0',20,20,0.9),(0,'1',20,10,1.3),(0,'1',20,20,0.78),
(10,'0',20,10,1.9),(10,'0',20,20,1.14),(10,'1',20,10,1.7),(10,'1',20,20,1.02),
(20,'0',20,10,2.3),(20,'0',20,20,1.38),(20,'1',20,10,2.1),(20,'1',20,20,1.26),
(30,'0',20,10,2.7),(30,'0',20,20,1.62),(30,'1',20,10,2.5),(30,'1',20,20,1.5),
(40,'0',20,10,3.1),(40,'0',20,20,1.86),(40,'1',20,10,2.9),(40,'1',20,20,1.74),
(50,'0',20,10,3.5),(50,'0',20,20,2.1),(50,'1',20,10,3.3),(50,'1',20,20,1.98),
(60,'0',20,10,3.9),(60,'0',20,20,2.34),(60,'1',20,10,3.7),(60,'1',20,20,2.22);
-- the other ages: the straight line between the base rows either side, to 2 decimals
insert into rt_121517
with recursive a(age) as (select 1 union all select age + 1 from a where age < 59)
select a.age, l.sex, l.insuyear, l.payendyear, round(l.rate + (h.rate - l.rate) * (a.age - l.age) / (h.age - l.age), 2)
from a join rt_121517 l on l.age = a.age / 10 * 10 join rt_121517 h on h.age = l.age + 10 and h.sex = l.sex and h.insuyear = l.insuyear and h.payendyear = l.payendyear
where a.age % 10 > 0 and l.payendyear < 1000;
-- 趸交 (payendyear 1000): the present value at 2.5% of the 10 yearly premiums, rate * sum of 1.025^-k for k = 0..9
insert into rt_121517
with recursive d(k, f, s) as (select 0, 1.0, 0.0 union all select k + 1, f / 1.025, s + f from d where k < 10)
select y.age, y.sex, y.insuyear, 1000, round(y.rate * d.s, 2) from rt_121517 y join d on d.k = 10 where y.payendyear = 10;
